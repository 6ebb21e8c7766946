/*
 * Wraps the list of coupons that the JSON sends under VoucherCouponList.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName
import pl.selvario.enspectme.model.ui.model.Coupons

data class VoucherCouponListData(
    @SerializedName("VoucherCouponList")
    val voucherCouponList: List<Coupons>
)
