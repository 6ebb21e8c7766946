/*
 * Maps numeric response codes to constants that each carry their number and a localized message.
 * Gson reads a JSON value through the SerializedName strings, while code that already holds an int
 * uses getByCode, which scans the constants by getCode. getTextByCode chains the two lookups to
 * turn a number straight into display text. UNKNOWN and CONNECTION_PROBLEM have no serialized
 * number: the first is the lookup fallback and the second uses 9999, a code no other constant
 * carries.
 */
package pl.selvario.enspectme.model.ui.model.enums;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import pl.selvario.enspectme.model.R;

public enum ResponseCode {
	/**
	 * Returned by getByCode for any number no constant carries, such as 1004 or 2000; its own code
	 * 0 also resolves here.
	 */
	UNKNOWN {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.kSSCodeUnknown);
		}

		@Override
		public int getCode() {
			return 0;
		}
	},
	/**
	 * Each serialized name matches that constant's getCode value, so "1000" from JSON and the int
	 * 1000 passed to getByCode both yield INTERNAL_ERROR; changing one without the other makes the
	 * two paths disagree.
	 */
	@SerializedName("1")
	SUCCESS {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.kSSCodeOK);
		}

		@Override
		public int getCode() {
			return 1;
		}
	},
	@SerializedName("1000")
	INTERNAL_ERROR {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.kSSCodeInternalError);
		}

		@Override
		public int getCode() {
			return 1000;
		}

	},
	@SerializedName("1001")
	ACCOUNT_NOT_FOUND {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.account_not_found);
		}

		@Override
		public int getCode() {
			return 1001;
		}
	},
	@SerializedName("1002")
	ACCOUNT_BLOCKED {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.account_blocked);
		}

		@Override
		public int getCode() {
			return 1002;
		}
	},
	@SerializedName("1003")
	INVALID_GUID {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.kSSCodeInvalidGuid);
		}

		@Override
		public int getCode() {
			return 1003;
		}
	},
	@SerializedName("1006")
	ORDER_NOT_FOUND {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.kSSCodeOrderNotFound);
		}

		@Override
		public int getCode() {
			return 1006;
		}
	},
	@SerializedName("1007")
	COMPANY_NOT_FOUND {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.kSSCodeCompanyNotFound);
		}

		@Override
		public int getCode() {
			return 1007;
		}
	},
	@SerializedName("1009")
	ORDER_ALREADY_COMPLETED {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.kSSCodeOrderAlreadyCompleted);
		}

		@Override
		public int getCode() {
			return 1009;
		}
	},
	@SerializedName("1038")
	FORBIDDEN_ACTION {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.kSSCodeForbiddenAction);
		}

		@Override
		public int getCode() {
			return 1038;
		}
	},
	@SerializedName("1039")
	INVALID_DEVICE {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.kSSCodePInvalidDeviceId);
		}

		@Override
		public int getCode() {
			return 1039;
		}
	},
	@SerializedName("1040")
	DEVICE_NOT_FOUND {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.error_device_not_found);
		}

		@Override
		public int getCode() {
			return 1040;
		}
	},
	@SerializedName("1041")
	INVALID_EMPLOYEE {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.kSSCodeEmployeeNotFound);
		}

		@Override
		public int getCode() {
			return 1041;
		}

	},
	@SerializedName("1044")
	INVALID_SECTION {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.error_invalid_section);
		}

		@Override
		public int getCode() {
			return 1044;
		}
	},
	@SerializedName("1050")
	NO_PRINTER_FOUND {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.error_no_printer_found);
		}

		@Override
		public int getCode() {
			return 1050;
		}
	},
	@SerializedName("1103")
	NO_CC_PAYMENT {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.error_no_cc_payment);
		}

		@Override
		public int getCode() {
			return 1103;
		}
	},
	@SerializedName("1104")
	NOT_CC_PAYMENT {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.error_not_cc_payment);
		}

		@Override
		public int getCode() {
			return 1104;
		}
	},
	@SerializedName("1105")
	INVALID_PAYMENT_STATUS {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.error_invalid_payment_status);
		}

		@Override
		public int getCode() {
			return 1105;
		}
	},
	@SerializedName("1106")
	INVALID_RETURN_AMOUNT {
		@Override
		public String getText(Context context) {
		return context.getString(R.string.error_invalid_return_amount);
	}

		@Override
		public int getCode() {
			return 1106;
		}
	},
	/**
	 * Has no serialized name, so only code that already holds 9999 or refers to this constant
	 * directly reaches it.
	 */
	CONNECTION_PROBLEM {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.kSSCodeOffline);
		}

		@Override
		public int getCode() {
			return 9999;
		}
	};

	/**
	 * Walks values() in declaration order and returns the first constant whose getCode equals the
	 * argument, so 1106 yields INVALID_RETURN_AMOUNT. A number that two constants shared would
	 * always resolve to the earlier one. Anything unmatched, including negative numbers, yields
	 * UNKNOWN instead of null.
	 */
	public static ResponseCode getByCode(int responseCode) {
		for (ResponseCode code : values()) {
			if (code.getCode() == responseCode) {
				return code;
			}
		}
		return UNKNOWN;
	}

	/**
	 * Never receives null from getByCode, so an unrecognized number still produces the UNKNOWN
	 * message text.
	 */
	public static String getTextByCode(Context context, int responseCode) {
		return getByCode(responseCode).getText(context);
	}

	/**
	 * Each constant supplies its own body, so adding a constant requires both this method and
	 * getCode.
	 */
	public abstract String getText(Context context);

	public abstract int getCode();
}
