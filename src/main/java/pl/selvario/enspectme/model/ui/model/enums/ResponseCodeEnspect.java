/*
 * Response codes for a separate set of server replies, with the same lookup scheme as ResponseCode
 * but different meanings for shared numbers. For example, 1001 means USER_NOT_FOUND here, and 1006
 * means ACCOUNT_NOT_FOUND. Results from the two enums therefore must not be mixed for one reply.
 */
package pl.selvario.enspectme.model.ui.model.enums;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import pl.selvario.enspectme.model.R;

public enum ResponseCodeEnspect {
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
	USER_NOT_FOUND {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.user_not_found_status);
		}

		@Override
		public int getCode() {
			return 1001;
		}
	},
	@SerializedName("1002")
	USER_BLOCKED {
		@Override
		public String getText(Context context) {
			return context.getString(R.string.user_blocked_status);
		}

		@Override
		public int getCode() {
			return 1002;
		}
	},
	@SerializedName("1003")
	USER_IS_NOT_AN_EMPLOYEE {
		// Codes 1003 through 1006 return fixed English text instead of string resources, so their
		// messages ignore the Context and its locale.
		@Override
		public int getCode() {
			return 1003;
		}

		@Override
		public String getText(Context context) {
			return "User is not an employee";
		}
	},
	@SerializedName("1004")
	VOUCHER_CONFIG_NOT_EXIST {
		@Override
		public int getCode() {
			return 1004;
		}

		@Override
		public String getText(Context context) {
			return "Voucher config not exist";
		}
	},

	@SerializedName("1005")
	VOUCHER_CONFIG_NOT_IN_ACCOUNT {
		@Override
		public int getCode() {
			return 1005;
		}

		@Override
		public String getText(Context context) {
			return "Voucher config not in account";
		}
	},
	@SerializedName("1006")
	ACCOUNT_NOT_FOUND {
		@Override
		public int getCode() {
			return 1006;
		}

		@Override
		public String getText(Context context) {
			return "Account not found";
		}
	},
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
	 * Scans in declaration order and falls back to UNKNOWN, so 1007 or any other unlisted number
	 * yields UNKNOWN rather than null.
	 */
	public static ResponseCodeEnspect getByCode(int responseCode) {
		for (ResponseCodeEnspect code : values()) {
			if (code.getCode() == responseCode) {
				return code;
			}
		}
		return UNKNOWN;
	}

	public static String getTextByCode(Context context, int responseCode) {
		return getByCode(responseCode).getText(context);
	}

	public abstract String getText(Context context);

	public abstract int getCode();
}
