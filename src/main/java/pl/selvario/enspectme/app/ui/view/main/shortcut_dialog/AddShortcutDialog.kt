/*
 * Shows a blurred dialog beside a captured snapshot, vibrating briefly when it opens, and offers
 * to add or remove a navigation shortcut. onCreateView positions the window from the snapshot's
 * size and the given position, then inflates the layout. onViewCreated then fills in the snapshot,
 * wording and icon, and wires the two click areas. Tapping the option area closes the dialog and
 * runs onPositiveClick, while tapping the input area only closes it.
 */
package pl.selvario.enspectme.app.ui.view.main.shortcut_dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.ms_square.etsyblur.BlurDialogFragment

import pl.selvario.enspectme.app.R

/**
 * Blurred dialog placed next to a captured view snapshot. position holds on-screen x at index 0
 * and y at index 1. isViewVisible switches between remove and add wording. The defaults give the
 * no-argument constructor that the framework uses when it recreates the dialog.
 */
class AddShortcutDialog(private val capturedBitmap: Bitmap? = null,
                            private val position: IntArray = IntArray(2),
                            private val isViewVisible: Boolean = false,
                            private val onPositiveClick: () -> Unit = {}
                        ) : BlurDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A recreated instance has no snapshot or action, so it closes instead of showing.
        if (capturedBitmap == null) {
            dismiss()
            return null
        }
        // Gravity START or TOP makes the window's x and y below offsets from the top-left corner,
        // and the transparent background leaves only the inflated layout visible.
        dialog!!.window!!.setGravity(Gravity.START or Gravity.TOP)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            // The window origin sits one snapshot width left of and one snapshot height above the
            // given position; for example, position (500, 800) with a 200 by 100 bitmap gives x
            // 300 and y 700.
            x = position[0] - capturedBitmap.width
            y = position[1] - capturedBitmap.height
        }
        dialog?.context?.run {
            // VibrationEffect needs API 26 (O), so older devices use the deprecated vibrate(long)
            // with the same 25 ms duration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                    VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE)
                )
            } else {
                (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(25)
            }
        }
        return inflater.inflate(R.layout.navigation_shortcut_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The snapshot is set as the background of ivCapturedView, so it stretches to that view's
        // bounds, while the add or remove icon goes on the separate ivShortcutIcon.
        val drawable: Drawable = BitmapDrawable(resources, capturedBitmap)
        requireView().findViewById<AppCompatImageView>(R.id.ivCapturedView)
            .background = drawable
        if (isViewVisible){
            requireView().findViewById<TextView>(R.id.tvDialogTitle)?.text =
                getString(R.string.navigation_remove_shortcut)
            requireView().findViewById<AppCompatImageView>(R.id.ivShortcutIcon)
                ?.setImageResource(R.drawable.ic_remove_nav_shortcut)
        } else {
            requireView().findViewById<TextView>(R.id.tvDialogTitle)?.text =
                getString(R.string.navigation_add_shortcut)
            requireView().findViewById<AppCompatImageView>(R.id.ivShortcutIcon)
                .setImageResource(R.drawable.ic_add_nav_shortcut)
        }

        // dismiss is called before the callback, so the action runs once the dialog has already
        // started closing.
        requireView().findViewById<ConstraintLayout>(R.id.clOption)?.setOnClickListener {
            dismiss()
            onPositiveClick.invoke()
        }
        requireView().findViewById<ConstraintLayout>(R.id.clInput)?.setOnClickListener {
            dismiss()
        }
    }
}
