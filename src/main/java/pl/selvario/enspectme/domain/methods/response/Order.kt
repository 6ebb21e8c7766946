/*
 * Holds one order as Gson maps it from JSON through the SerializedName keys, plus two properties
 * with no key (value and isSection) that are set only in code or restored from a parcel. It lets
 * an order move between Android components as a Parcelable. The secondary constructor reads fields
 * in the same order writeToParcel writes them, and CREATOR calls that constructor. Order lines and
 * their items are nested classes that writeToParcel does not write, so a restored Order carries an
 * empty line list, and checkIsBonusVoucher, which reads those lines, then returns false.
 */
package pl.selvario.enspectme.domain.methods.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor;
 * Gson can then create the object, and any key absent from the JSON keeps its null or false
 * default.
 */
data class Order(

    @SerializedName("AccoundID")
    var accountID: Int? = null,

    @SerializedName("LocationId")
    var locationId: Int? = null,

    @SerializedName("OrderNumber")
    var orderNumber: String? = null,

    @SerializedName("OrderID")
    var orderID: Int? = null,

    @SerializedName("AccountingNoteNumber")
    var accountingNoteNumber: String? = null,

    @SerializedName("AccountingNoteID")
    var accountingNoteID: Int? = null,

    @SerializedName("InvoiceFullNumber")
    var invoiceFullNumber: String? = null,

    @SerializedName("InvoiceType")
    var invoiceType: Int? = null,

    @SerializedName("InvoiceID")
    var invoiceID: Int? = null,

    @SerializedName("BuyerFullName")
    var buyerFullName: String? = null,

    @SerializedName("BuyerAddress")
    var buyerAddress: String? = null,

    @SerializedName("BuyerEmail")
    var buyerEmail: String? = null,

    @SerializedName("OrderValue")
    var orderValue: Float? = null,

    @SerializedName("AccountingNoteValue")
    var accountingNoteValue: Float? = null,

    @SerializedName("AccountingNoteLink")
    var accountingNoteLink: String? = null,

    @SerializedName("InvoiceTotalValue")
    var invoiceTotalValue: Float? = null,

    @SerializedName("InvoiceLink")
    var invoiceLink: String? = null,

    @SerializedName("DeliveryServiceName")
    var deliveryServiceName: String? = null,

    @SerializedName("VouchersAmount")
    var vouchersAmount: Int? = null,

    @SerializedName("FirstVoucherName")
    var firstVoucherName: String? = null,

    @SerializedName("ServicesAmount")
    var servicesAmount: Int? = null,

    @SerializedName("FirstServiceName")
    var firstServiceName: String? = null,

    @SerializedName("PaymentDate")
    var paymentDate: String? = null,

    @SerializedName("PaymentType")
    var paymentType: Int? = null,

    @SerializedName("PaymentTotalValue")
    var paymentTotalValue: Float? = null,

    @SerializedName("AccountingNoteFileGuid")
    var accountingNoteFileGuid: String? = null,

    @SerializedName("InvoiceFileGuid")
    var invoiceFileGuid: String? = null,

    @SerializedName("DeliveryFirstName")
    var deliveryFirstName: String? = null,

    @SerializedName("DeliveryLastName")
    var deliveryLastName: String? = null,

    @SerializedName("DeliveryStreetName")
    var deliveryStreetName: String? = null,

    @SerializedName("DeliveryBuildingNumber")
    var deliveryBuildingNumber: String? = null,

    @SerializedName("DeliveryCity")
    var deliveryCity: String? = null,

    @SerializedName("DeliveryPostCode")
    var deliveryPostCode: String? = null,

    @SerializedName("OrderLineList")
    var orderLineList: List<OrderLineList>? = null,

    @SerializedName("IsBonusVoucher")
    var isBonusVoucher: Boolean = false,

    var value: String? = null,

    var isSection: Boolean = false
) : Parcelable {
    // Each read must match the type and position of the write in writeToParcel. writeValue paired
    // with readValue keeps a null Int or Float as null, and as? gives null if the stored type
    // differs. A new empty ArrayList stands in for the order lines, because nothing was written
    // for them.
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(), ArrayList(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    // One item inside an order line; a null isBonusVoucher counts as not bonus in
    // checkIsBonusVoucher.
    data class OrderLineItem(

        @SerializedName("VoucherItemId")
        var voucherItemId: Int? = null,

        @SerializedName("VoucherNumber")
        var voucherNumber: String? = null,

        @SerializedName("VoucherValue")
        var voucherValue: Int? = null,

        @SerializedName("VoucherStatus")
        var voucherStatus: Int? = null,

        @SerializedName("OrderLineId")
        var orderLineId: Int? = null,

        @SerializedName("IsBonusVoucher")
        var isBonusVoucher: Boolean? = null

    )

    // One order line. The JSON keys ItemName, ItemQuantity and ItemList fill voucherName,
    // voucherQuantity and orderLineItem, so the property names differ from the keys.
    data class OrderLineList(

        @SerializedName("Id")
        var id: Int? = null,

        @SerializedName("VoucherId")
        var voucherId: Int? = null,

        @SerializedName("VoucherType")
        var voucherType: Int? = null,

        @SerializedName("ItemName")
        var voucherName: String? = null,

        @SerializedName("ItemValue")
        var itemValue: Int? = null,

        @SerializedName("ItemQuantity")
        var voucherQuantity: Int? = null,

        @SerializedName("TotalValue")
        var totalValue: Float? = null,

        @SerializedName("ItemList")
        var orderLineItem: List<OrderLineItem>? = null,

        @SerializedName("AdditionalServiceType")
        var additionalServiceType: Int? = null
    )

    // Adding or reordering a field here needs the same change in the parcel constructor; otherwise
    // every later read shifts and gets the wrong value or type.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(accountID)
        parcel.writeValue(locationId)
        parcel.writeString(orderNumber)
        parcel.writeValue(orderID)
        parcel.writeString(accountingNoteNumber)
        parcel.writeValue(accountingNoteID)
        parcel.writeString(invoiceFullNumber)
        parcel.writeValue(invoiceType)
        parcel.writeValue(invoiceID)
        parcel.writeString(buyerFullName)
        parcel.writeString(buyerAddress)
        parcel.writeString(buyerEmail)
        parcel.writeValue(orderValue)
        parcel.writeValue(accountingNoteValue)
        parcel.writeString(accountingNoteLink)
        parcel.writeValue(invoiceTotalValue)
        parcel.writeString(invoiceLink)
        parcel.writeString(deliveryServiceName)
        parcel.writeValue(vouchersAmount)
        parcel.writeString(firstVoucherName)
        parcel.writeValue(servicesAmount)
        parcel.writeString(firstServiceName)
        parcel.writeString(paymentDate)
        parcel.writeValue(paymentType)
        parcel.writeValue(paymentTotalValue)
        parcel.writeString(accountingNoteFileGuid)
        parcel.writeString(invoiceFileGuid)
        parcel.writeString(deliveryFirstName)
        parcel.writeString(deliveryLastName)
        parcel.writeString(deliveryStreetName)
        parcel.writeString(deliveryBuildingNumber)
        parcel.writeString(deliveryCity)
        parcel.writeString(deliveryPostCode)
        // orderLineList is skipped after deliveryPostCode, so this byte is what the constructor
        // reads right after the post code. A Boolean is stored as the byte 1 or 0 and read back as
        // true when the byte is not zero.
        parcel.writeByte(if (isBonusVoucher) 1 else 0)
        parcel.writeString(value)
        parcel.writeByte(if (isSection) 1 else 0)
    }

    // Decided by the first item of the first order line that has items.
    fun checkIsBonusVoucher(): Boolean {
        // Lines whose item list is null or empty are passed over. For example, with lines [null
        // items, empty items, [item(isBonusVoucher = null), item(true)]] the third line decides,
        // its first item is null, and the result is false.
        orderLineList?.forEach {
            it.orderLineItem?.let { orderLineItem ->
                if (orderLineItem.isNotEmpty()) {
                    // forEach is inline, so this return leaves checkIsBonusVoucher itself, not
                    // just the lambda, and no later line is looked at.
                    return orderLineItem[0].isBonusVoucher == true
                }
            }
        }
        // Reached when orderLineList is null or empty or no line has any items. The isBonusVoucher
        // property of the order is not consulted.
        return false
    }

    // Zero tells the framework that the parcel content holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR gives Order a static field of that name, which is where the
    // Parcel framework looks for the Parcelable.Creator.
    companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            return Order(parcel)
        }

        /**
         * The array starts filled with nulls; the caller fills its slots.
         */
        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }
}
