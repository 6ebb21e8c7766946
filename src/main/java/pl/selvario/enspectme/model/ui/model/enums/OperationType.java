/*
 * Defines two order operations, each of which returns its own localized label from the string
 * resources of the Context passed to toString.
 */
package pl.selvario.enspectme.model.ui.model.enums;

import android.content.Context;

import pl.selvario.enspectme.model.R;

public enum OperationType {
	COMPLETE_ORDER {
		@Override
		public String toString(Context context) {
			return context.getString(R.string.info_action_complete);
		}
	},
	CANCEL_ORDER {
		@Override
		public String toString(Context context) {
			return context.getString(R.string.info_action_cancel);
		}

	};

	public abstract String toString(Context context);
}
