/*
 * Stand-in for etsyblur's BlurDialogFragment (com.ms-square:etsyblur, not served here).
 * It is a plain androidx DialogFragment: the dialog shows its content as any DialogFragment
 * does, and nothing behind it is blurred.
 */
package com.ms_square.etsyblur;

import androidx.fragment.app.DialogFragment;

public class BlurDialogFragment extends DialogFragment {

    public BlurDialogFragment() {
        super();
    }
}
