/*
 * Pairs an optional Vouchers and an optional Prizes with an isSection flag, comparing and hashing
 * all three; because Vouchers equality skips its prizes list, rows that differ only there still
 * compare equal.
 */
package pl.selvario.enspectme.model.ui.model

data class VouchersWithPrizes(var vouchers: Vouchers? = null, var prizes: Prizes? = null, var isSection: Boolean) {

    override fun toString(): String {
        return "VouchersWithPrizes(vouchers=$vouchers, prizes=$prizes, isSection=$isSection)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VouchersWithPrizes) return false
        return vouchers == other.vouchers &&
                prizes == other.prizes &&
                isSection == other.isSection
    }

    override fun hashCode(): Int {
        var result = vouchers.hashCode()
        result = 31 * result + prizes.hashCode()
        // Adds 1 or 0 for the flag, so a section row and a non-section row with equal vouchers and
        // prizes hash differently.
        result = 31 * result + (if (isSection) 1 else 0)
        return result
    }
}
