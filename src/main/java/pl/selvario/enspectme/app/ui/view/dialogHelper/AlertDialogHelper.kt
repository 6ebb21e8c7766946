/*
 * Configures a custom alert dialog built from an inflated layout. Callers set the title,
 * description, logo, animation and positive button on this helper, then obtain the dialog through
 * the base class create. The setters change views inside the same inflated layout that the builder
 * holds.
 */
package pl.selvario.enspectme.app.ui.view.dialogHelper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import com.airbnb.lottie.LottieAnimationView
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.then

class AlertDialogHelper(var context: Context): BaseDialogHelper(context) {

    override val dialogView: View by lazy { LayoutInflater.from(context).inflate(R.layout.alert_dialog_custom, null) }

    /**
     * Initialised at construction, so the layout is inflated as soon as the helper is built. That
     * same view instance is the one the setters below modify.
     */
    override val builder: AlertDialog.Builder = builder(dialogView)

    private val ivLogo by lazy { dialogView.findViewById<ImageView>(R.id.ivLogo) }
    private val tvTitle by lazy { dialogView.findViewById<TextView>(R.id.title) }
    private val tvDescription by lazy { dialogView.findViewById<TextView>(R.id.description) }
    private val lottie by lazy { dialogView.findViewById<LottieAnimationView>(pl.selvario.enspectme.R.id.lottieAnimation) }
    internal val bPositive by lazy { dialogView.findViewById<AppCompatButton>(R.id.btLeftPositive) }

    fun builder(view: View): AlertDialog.Builder = AlertDialog.Builder(context).setView(view)

    fun setTitle(text: String) = with(tvTitle) { this.text = text; visibility = View.VISIBLE }

    fun setDescription(text: String) = with(tvDescription) { this.text = text; visibility = View.VISIBLE }

    fun setImageLogoVisibility(isVisible: Boolean) {
        ivLogo.visibility = isVisible then View.VISIBLE ?: View.GONE
    }

    fun setLottieVisibility(isVisible: Boolean) {
        lottie.visibility = isVisible then View.VISIBLE ?: View.GONE
    }

    // region LISTENERS
    private fun setPositiveListener(func: (() -> Unit)? = null) =
        setClickListenerToDialogWidget(bPositive, func)

    /**
     * Shows the button with the given text, defaulting to the ok string. A null func makes the
     * button only dismiss the dialog.
     */
    fun positiveButton(text: String = context.getString(R.string.ok), func: (() -> Unit)? = null) {
        with(bPositive) {
            this.text = text
            visibility = View.VISIBLE
        }
        setPositiveListener(func)
    }

    fun setPositiveButtonVisibility(isVisible: Boolean) {
        bPositive.visibility = isVisible then View.VISIBLE ?: View.GONE
    }

    /**
     * The callback runs before dismissal. The dialog reference stays null until create has been
     * called, so a click before then dismisses nothing.
     */
    private fun setClickListenerToDialogWidget(widget: View, func: (() -> Unit)?) {
        widget.setOnClickListener {
            func?.invoke()
            dialog?.dismiss()
        }
    }

}
