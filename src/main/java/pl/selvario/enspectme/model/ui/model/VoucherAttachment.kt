package pl.selvario.enspectme.model.ui.model

/**
 * The coupon e-mail attachment of table CouponAttachments is VoucherEmailAttachment.
 */
typealias VoucherAttachment = VoucherEmailAttachment
