/*
 * Maps a loyalty guest details response, which Gson fills through the SerializedName keys, onto a
 * data class whose fields are mostly nullable. Its one derived value, transactionHistory, merges
 * the transactions and balanceChanges lists into a single list of TransactionHistory entries. It
 * sorts those entries newest first by their raw date text, then rewrites each date into a display
 * format. The toString override lists every constructor field by hand.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

/**
 * Only id, fullName and login have no default value, so Kotlin callers must pass them; id and
 * login are non-null types, while fullName may still be null.
 */
data class GetLoyaltyGuestDetails(
    @SerializedName("Id")
    var id: Long,
    @SerializedName("EnrollmentDate")
    var enrollmentDate: String? = null,
    @SerializedName("FullName")
    var fullName: String?,
    @SerializedName("Login")
    var login: String,
    @SerializedName("PhoneNo")
    var phoneNo: String? = null,
    @SerializedName("PhoneNoCountryCode")
    var phoneNoCountryCode: String? = null,
    @SerializedName("Nationality")
    var nationality: String? = null,
    @SerializedName("Address")
    var address: String? = null,
    @SerializedName("Region")
    var region: String? = null,
    @SerializedName("Country")
    var country: String? = null,
    @SerializedName("BirthDay")
    var birthDay: String? = null,
    @SerializedName("Gender")
    var gender: Int? = null,
    @SerializedName("UserDefinedField1")
    var userDefinedField1: String? = null,
    @SerializedName("UserDefinedField2")
    var userDefinedField2: String? = null,
    @SerializedName("UserDefinedField3")
    var userDefinedField3: String? = null,
    @SerializedName("UserDefinedField4")
    var userDefinedField4: String? = null,
    @SerializedName("UserDefinedField5")
    var userDefinedField5: String? = null,
    @SerializedName("UserDefinedField6")
    var userDefinedField6: String? = null,
    @SerializedName("UserDefinedField7")
    var userDefinedField7: String? = null,
    @SerializedName("UserDefinedField8")
    var userDefinedField8: String? = null,
    @SerializedName("UserDefinedField9")
    var userDefinedField9: String? = null,
    @SerializedName("UserDefinedField10")
    var userDefinedField10: String? = null,
    @SerializedName("FirstName")
    var firstName: String? = null,
    @SerializedName("LastName")
    var lastName: String? = null,
    @SerializedName("Email")
    var email: String? = null,
    @SerializedName("Points")
    var points: Float? = null,
    @SerializedName("DateEntry")
    var dateEntry: String? = null,
    @SerializedName("CurrentTierId")
    var currentTierId: Int? = null,
    @SerializedName("CurrentTierName")
    var currentTierName: String? = null,
    @SerializedName("NumberOfVisits")
    var numberOfVisits: Int? = null,
    @SerializedName("PointsCollected")
    var pointsCollected: Int? = null,
    @SerializedName("MoneySpend")
    var moneySpend: Float? = null,
    @SerializedName("AvgPointsCollected")
    var avgPointsCollected: Int? = null,
    @SerializedName("LastVisitDate")
    var lastVisitDate: String? = null,
    @SerializedName("LastVisitPointsCollected")
    var lastVisitPointsCollected: Int? = null,
    @SerializedName("Transactions")
    var transactions: List<Transaction>? = null,
    @SerializedName("BalanceChanges")
    var balanceChanges: List<BalanceChange>? = null,
    @SerializedName("AvailableVoucherList")
    var availableVoucherList: List<VoucherItemGeneratedItem>? = null,
    @SerializedName("GuestProfileFields")
    var guestProfileFields: List<GuestProfileField>? = null,
) {

    /**
     * Merges transactions and balance changes into one history, newest first,
     * with dates reformatted for display.
     */
    val transactionHistory: MutableList<TransactionHistory>
        // Nothing is cached, so every read builds new TransactionHistory objects and parses all
        // the dates again; callers who need the list more than once should keep the result.
        // @Throws makes ParseException a checked exception for Java callers. It is thrown when any
        // entry's date does not match the input pattern.
        @Throws(ParseException::class) get() {
        val transactionHistoryAll = mutableListOf<TransactionHistory>()
        // Both formatters are local to each call, so no SimpleDateFormat instance is shared
        // between reads. Raw dates must match the input pattern exactly, and the output puts the
        // day first and drops the seconds.
        val inputDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val outputDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

        // Only transactions with status 2 or 6 are kept, each recorded with status 1 and the
        // transaction's own currency code and value; other statuses and a null list add nothing.
        this.transactions?.forEach { transaction ->
            if (transaction.status == 2 || transaction.status == 6)
                transactionHistoryAll.add(
                    TransactionHistory(
                        date = transaction.date,
                        message = null,
                        points = transaction.points,
                        0f,
                        status = 1,
                        currencyCode = transaction.currencyCode,
                        locationName = transaction.locationName,
                        value = transaction.value,
                    )
                )
        }
        // Balance changes with a null value are skipped entirely. Among the rest, a non-null
        // transactionType takes priority over voucherType, and entries that match no branch are
        // dropped, such as one with no transactionType and a voucherType other than 4 or 5.
        this.balanceChanges?.forEach { balanceChanges ->
            if (balanceChanges.value != null) {
                if (balanceChanges.transactionType != null) {
                    // transactionType 1 keeps the value with its sign and uses status 1 and the
                    // currency code "p".
                    if (balanceChanges.transactionType == 1) {
                        transactionHistoryAll.add(
                            TransactionHistory(
                                date = balanceChanges.date,
                                message = balanceChanges.message,
                                points = balanceChanges.value,
                                0f,
                                status = 1,
                                currencyCode = "p",
                                locationName = balanceChanges.locationName
                            )
                        )
                    } else {
                        // Any other non-null transactionType stores only the magnitude, so a value
                        // of -50 becomes points 50 with status 2; the status carries the
                        // direction, not the number's sign.
                        balanceChanges.value!!.let { abs(it) }.let {
                            TransactionHistory(
                                date = balanceChanges.date,
                                message = balanceChanges.message,
                                points = it,
                                0f,
                                status = 2,
                                currencyCode = "p",
                                locationName = balanceChanges.locationName
                            )
                        }.let {
                            transactionHistoryAll.add(
                                it
                            )
                        }
                    }
                } else if (balanceChanges.voucherType == 5) {
                    // For voucherType 5, the prize name replaces the message when it is present;
                    // unlike the branch above, the value is stored as given, without abs.
                    if (balanceChanges.voucherConfigPrizeName != null)
                        transactionHistoryAll.add(
                            TransactionHistory(
                                date = balanceChanges.date,
                                message = balanceChanges.voucherConfigPrizeName,
                                points = balanceChanges.value,
                                0f,
                                status = 2,
                                currencyCode = "p",
                                locationName = balanceChanges.locationName
                            )
                        )
                    else
                        transactionHistoryAll.add(
                            TransactionHistory(
                                date = balanceChanges.date,
                                message = balanceChanges.message,
                                points = balanceChanges.value,
                                0f,
                                status = 2,
                                currencyCode = "p",
                                locationName = balanceChanges.locationName
                            )
                        )
                } else if (balanceChanges.voucherType == 4) {
                    // voucherType 4 yields an entry with status 3, no points, a null fourth
                    // argument and an empty currency code, even though the value was checked to be
                    // non-null.
                    transactionHistoryAll.add(
                        TransactionHistory(
                            date = balanceChanges.date,
                            message = balanceChanges.message,
                            points = null,
                            null,
                            status = 3,
                            currencyCode = "",
                            locationName = balanceChanges.locationName
                        )
                    )
                }
            }

        }
        // Sorting runs on the raw "yyyy-MM-dd HH:mm:ss" text, whose fields go from the largest
        // unit to the smallest, so string order matches time order. Sorting after reformatting
        // would order entries by day of month first. The sort is stable, so for equal date
        // strings, transactions stay ahead of balance changes, in insertion order.
        val sortedHistory = transactionHistoryAll.sortedByDescending { it.date }
        sortedHistory.forEach {
            // Rewrites each entry's date in place, mutating the objects built above. A single
            // unparseable date makes the whole getter throw, and no list is returned.
            it.date = outputDateFormat.format(inputDateFormat.parse(it.date))
        }
        // Returns a separate mutable copy, so changes made by the caller do not touch the sorted
        // list; later reads rebuild everything anyway.
        return sortedHistory.toMutableList()
    }

    // Replaces the text the data class would generate but keeps its shape; only login is wrapped
    // in single quotes, and the nested lists print through their elements' own toString.
    override fun toString(): String {
        return "GetLoyaltyGuestDetails(id=$id, enrollmentDate=$enrollmentDate, fullName=$fullName, " +
                "login='$login', phoneNo=$phoneNo, phoneNoCountryCode=$phoneNoCountryCode, " +
                "nationality=$nationality, address=$address, region=$region, country=$country, " +
                "birthDay=$birthDay, gender=$gender, userDefinedField1=$userDefinedField1, " +
                "userDefinedField2=$userDefinedField2, userDefinedField3=$userDefinedField3, " +
                "userDefinedField4=$userDefinedField4, userDefinedField5=$userDefinedField5, " +
                "userDefinedField6=$userDefinedField6, userDefinedField7=$userDefinedField7, " +
                "userDefinedField8=$userDefinedField8, userDefinedField9=$userDefinedField9, " +
                "userDefinedField10=$userDefinedField10, firstName=$firstName, lastName=$lastName, " +
                "email=$email, points=$points, dateEntry=$dateEntry, currentTierId=$currentTierId, " +
                "currentTierName=$currentTierName, numberOfVisits=$numberOfVisits, " +
                "pointsCollected=$pointsCollected, moneySpend=$moneySpend, " +
                "avgPointsCollected=$avgPointsCollected, lastVisitDate=$lastVisitDate, " +
                "lastVisitPointsCollected=$lastVisitPointsCollected, transactions=$transactions, " +
                "balanceChanges=$balanceChanges, availableVoucherList=$availableVoucherList, " +
                "guestProfileFields=$guestProfileFields)"
    }
}
