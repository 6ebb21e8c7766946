package pl.selvario.enspectme.model.ui.model

/**
 * A prize of a loyalty voucher in one language, as table Prizes stores it (the server sends
 * prizes as PrizeList). id is the local row key (null on insert, so SQLite hands out the next
 * one); prizeId is the server's prize Id, so the same prize is stored once per language (isoLang).
 */
data class Prizes(var id: Int? = null,
                  var name: String? = null,
                  var value: Float? = null,
                  var redeemModeType: Int? = null,
                  var description: String? = null,
                  var isUserDateSelection: Boolean? = null,
                  var pictureFileGuid: String? = null,
                  var isoLang: String? = null,
                  var voucherConfigId: Int? = null,
                  var prizeId: Int? = null) {

    /**
     * The local record of a redeemed prize: name, voucher and value carry over; the caller sets
     * usedDate and guestId. A null id lets the insert pick a new row.
     */
    fun toRedeemedCoupon(): RedeemedCoupons {
        return RedeemedCoupons(
            voucherConfigId = voucherConfigId,
            name = name,
            promotionValue = value
        )
    }
}
