/*
 * Holds a voucher's id, voucherId and title plus a mutable prizes list; equality and hashing
 * ignore the list, but toString prints it.
 */
package pl.selvario.enspectme.model.ui.model

data class Vouchers(
    val id: Int? = null,
    val voucherId: Int? = null,
    val title: String? = null

) {
    /**
     * Declared outside the constructor, so copy() does not carry it over, and vouchers that differ
     * only here compare equal.
     */
    var prizes: List<Prizes> = ArrayList()

    override fun toString(): String {
        return "Vouchers(id=$id, voucherId=$voucherId, title=$title, prizes=$prizes)"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Vouchers) return false
        return id == other.id && voucherId == other.voucherId && title == other.title
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + voucherId.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }
}
