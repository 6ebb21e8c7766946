/*
 * Holds a voucher location that Gson can fill from JSON, reading id, name and externalId from the
 * capitalized keys Id, Name and ExternalId, while entryId and couponId keep their own names;
 * equality and hashing use all five properties.
 */
package pl.selvario.enspectme.model.ui.model

import com.google.gson.annotations.SerializedName

data class VoucherLocation(
    var entryId: Int? = null,
    var couponId: Int? = null,
    @SerializedName("Id")
    var id: Int? = null,
    @SerializedName("Name")
    var name: String? = null,
    @SerializedName("ExternalId")
    var externalId: Int? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoucherLocation) return false
        return entryId == other.entryId &&
                couponId == other.couponId &&
                id == other.id &&
                name == other.name &&
                externalId == other.externalId
    }

    override fun hashCode(): Int {
        // A null property adds 0 through Kotlin's nullable hashCode, so an instance with every
        // property null hashes to 0.
        var result = entryId.hashCode()
        result = 31 * result + couponId.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + externalId.hashCode()
        return result
    }

}
