/*
 * Shows a start card that opens the login screen once storage write permission is granted. A tap
 * checks WRITE_EXTERNAL_STORAGE and either goes on at once or requests it with code 102, whose
 * result comes back through onRequestPermissionsResult. The card is disabled when login is
 * launched and enabled again in onResume.
 */
package pl.selvario.enspectme.app.ui.view.login

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.base.BaseActivity
import pl.selvario.enspectme.app.util.toast

class StartActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)

        findViewById<CardView?>(R.id.cvStart)?.visibility = View.VISIBLE
        findViewById<CardView?>(R.id.cvStart)?.setOnClickListener {
            requestPermission()
        }
    }

    /**
     * The permission dialog answers asynchronously, so a request that is later granted continues
     * in handleCallPermissionResult rather than here.
     */
    fun requestPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startButtonClick()
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                102
            )
        }
    }

    private fun handleCallPermissionResult(permissions: Array<String>, grantResults: IntArray) {

        // An empty grantResults gives no denials, so it is not treated as granted.
        val denialItems = grantResults.indices.filter {
            grantResults[it] != PackageManager.PERMISSION_GRANTED
        }

        // Goes on only if every requested permission was granted; any denial shows a toast and
        // leaves the user on this screen.
        if (grantResults.isNotEmpty() && denialItems.isEmpty())
            startButtonClick()
        else
            toast(
                getString(R.string.permission_external_storage1)
            )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Other request codes are ignored.
            102 -> {
                handleCallPermissionResult(permissions, grantResults)
            }
        }
    }

    private fun startButtonClick(){
        // Disabled first so a second tap cannot launch LoginActivity twice before this screen
        // pauses.
        findViewById<CardView?>(R.id.cvStart)?.isEnabled = false
        startActivity(Intent(applicationContext, LoginActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        // Enables the card again after startButtonClick disabled it, so returning from login
        // allows another tap.
        findViewById<CardView>(R.id.cvStart).isEnabled = true
    }
}
