/*
 * Shows a spinning progress dialog that cannot be cancelled. It uses its own layout on a
 * transparent window, dims what lies behind it and tints the spinner with the accent color.
 */
package pl.selvario.enspectme.app.ui.widget.dialog

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ProgressBar
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.getColorFromResource

class CustomProgressDialog(context: Context) : ProgressDialog(context) {

    init {
        setCancelable(false)
        isIndeterminate = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.attributes?.dimAmount = 0.75f
        // Set after super.onCreate so this layout replaces the built-in progress content, which
        // the progress_bar lookup below depends on.
        setContentView(R.layout.dialog_custom_progress)
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        val drawable = progressBar.indeterminateDrawable
        drawable.setColorFilter(context.getColorFromResource(R.color.colorAccent), PorterDuff.Mode.SRC_IN)
    }
}
