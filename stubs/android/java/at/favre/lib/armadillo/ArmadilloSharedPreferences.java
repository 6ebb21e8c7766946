// Stand-in for armadillo (at.favre.lib:armadillo, encrypted SharedPreferences), which is not served
// here. The store is a SharedPreferences; this stand-in does not encrypt.
package at.favre.lib.armadillo;

import android.content.SharedPreferences;

public interface ArmadilloSharedPreferences extends SharedPreferences {
}
