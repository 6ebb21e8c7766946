/*
 * Shows the details and history of one sold voucher. The voucher item ID and status come in
 * through the fragment arguments built by newInstance. onViewCreated reads them and attaches a
 * SoldCouponHistoryPresenter; initView asks that presenter for the voucher, which comes back
 * through displayVoucherDetails. That method fills the coupon header, status, services, payment
 * note, delivery address and the purchase and redemption lists. A note number tap downloads the
 * invoice file through the REST client and opens it once it is saved.
 */
package pl.selvario.enspectme.app.ui.view.main.soldCouponHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.sold_coupons_history_fragment.*
import okhttp3.ResponseBody
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.util.DateUtil
import pl.selvario.enspectme.app.util.FileUtils
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.toast
import pl.selvario.enspectme.domain.methods.request.GetFileRequest
import pl.selvario.enspectme.domain.methods.response.VoucherItemGetDetailsByIdResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the contract View that the presenter drives; onClick is required by
 * View.OnClickListener.
 */
class SoldCouponHistoryFragment : BaseApplicationFragment(), SoldCouponHistoryContract.View, View.OnClickListener {

    /**
     * lateinit: only assigned in onViewCreated, so initView before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SoldCouponHistoryPresenter
    private var voucherItemID: Int = 0
    /**
     * Set from the voucher details in displayVoucherDetails and read again later in that method to
     * choose the unit for the history adapters.
     */
    private var promotionType: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sold_coupons_history_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar belongs to the host activity, so its title and colour are set there, and the
        // filter icon is hidden while this screen is shown.
        with(applicationActivity) {
            this.findViewById<TextView>(R.id.toolbar_title).text = this@SoldCouponHistoryFragment.getString(R.string.sold_coupons_history_title)
            this.findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))
            this.findViewById<AppCompatImageView>(R.id.ivFilter)?.visibility = View.GONE
        }

        // Each key is read only if present, so missing arguments leave voucherItemID at 0 and
        // voucherItemStatus unchanged. A null status put in by newInstance still makes containsKey
        // true, and getInt then returns 0.
        arguments?.run {
            if (this.containsKey(VOUCHER_ITEM_ID)) {
                voucherItemID = getInt(VOUCHER_ITEM_ID)
            }

            if (this.containsKey(VOUCHER_ITEM_STATUS)) {
                voucherItemStatus = getInt(VOUCHER_ITEM_STATUS)
            }
        }

        presenter = SoldCouponHistoryPresenter()
        // Gets the context and the activity's db, which the presenter needs to load the voucher.
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun initView() {
        presenter.getVoucherDetails(voucherItemID)
    }

    override fun displayVoucherDetails(voucher: VoucherItemGetDetailsByIdResult, currency: String) {
        // Starts as the currency and becomes "" or "%" below for promotion types 1 and 2. The
        // history adapters may reuse it.
        var unit: String = currency

        nestedScrollView?.visibility = View.VISIBLE

        voucher.details?.run {
            tvCouponName?.text = this.title

            var expirationDate: String = ""
            // Converts the server timestamp (yyyy-MM-dd HH:mm:ss) to dd.MM.yyyy with an "Exp "
            // prefix; a missing or unparseable date leaves the text empty.
            this.expirationEndDate?.let {
                val date = DateUtil.parseToDate(it, "yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                date?.let {
                    DateUtil.formatDate(it, "dd.MM.yyyy", Locale.getDefault())?.let { formattedDate ->
                        expirationDate = "Exp $formattedDate"
                    }
                }
            }
            tvCouponExpDate?.apply {
                this.text = expirationDate
                // Only expiration date types 2 and 3 show the date line; every other type hides
                // it.
                when (this@run.expirationDateType) {
                    2 -> this.visibility = View.VISIBLE
                    3 -> this.visibility = View.VISIBLE
                    else -> this.visibility = View.GONE
                }
            }

            var generatedDate = ""
            this.generatedDate?.let {
                val date = DateUtil.parseToDate(it, "yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                date?.let {
                    DateUtil.formatDate(it, "dd.MM.yyyy", Locale.getDefault())?.let { formattedDate ->
                        generatedDate = getString(R.string.coupon_history_generated_date).format(formattedDate)
                    }
                }
            }
            tvCouponGeneratedDate.text = generatedDate

            // Services are split by type: DELIVERY_SERVICE (1) entries feed the "send via" line
            // and OTHER_SERVICE (2) entries feed the bullet list.
            val deliveryService = voucher.additionalServiceList?.filter {
                it.serviceType == DELIVERY_SERVICE
            }

            val otherServices = voucher.additionalServiceList?.filter {
                it.serviceType == OTHER_SERVICE
            }

            var netTotalServices: String = ""
            // Builds one line per service, e.g. name "Wrap" with quantity 2 gives "• Wrap " plus
            // the pcs string formatted with 2. A newline is added between entries but not after
            // the last one.
            otherServices?.forEachIndexed { index, item ->
                var line = ""

                item.name.let {
                    if (!it.isNullOrEmpty()) line += "• $it "
                }

                item.quantity?.let {
                    if (it > 0) line += getString(R.string.sold_coupons_history_pcs).format(it)
                }

                if (index != otherServices.size - 1) {
                    line += "\n"
                }

                netTotalServices += line
            }

            tvAdditionalServices?.apply {
                this.text = netTotalServices
                if (this@apply.text.isNotEmpty()) {
                    this@apply.visibility = View.VISIBLE
                } else {
                    this@apply.visibility = View.GONE
                }
            }

            // Only the first delivery entry is used; with none, tvDeliveryService keeps its
            // current text and visibility.
            deliveryService?.getOrNull(0)?.let { item ->
                tvDeliveryService?.let {
                    it.text = getString(R.string.sold_coupons_history_send_via).format(item.name)

                    if (!item.name.isNullOrEmpty()) {
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
            }

            this@SoldCouponHistoryFragment.promotionType = this.promotionType ?: 0
            val remainingValue = when (this@SoldCouponHistoryFragment.promotionType) {
                1 -> { unit = ""; "" }
                // Type 1 shows no amount, type 2 shows a percentage, and any other type shows
                // money: remainingValue 12.5 gives "12.50%" for type 2 or "12.50EUR" with currency
                // "EUR".
                2 -> { unit = "%"; "%.2f%%".format(this.remainingValue) }
                else -> "%.2f%s".format(this.remainingValue, currency)
            }

            // The branches are checked in order: status 3 means inactive whatever the value, a
            // zero remaining value means redeemed, no end date means active, and otherwise the end
            // date decides active or expired.
            val status = when {
                voucherItemStatus == 3 -> getString(R.string.coupon_history_inactive)
                this.remainingValue == 0.0f -> applicationActivity.getString(R.string.coupon_history_redeemed)
                this.expirationEndDate.isNullOrEmpty() -> "${getString(R.string.coupon_history_active)}, $remainingValue"
                else -> this.expirationEndDate?.let {
                    if (!it.isVoucherExpired()) {
                        "${getString(R.string.coupon_history_active)}, $remainingValue"
                    } else {
                        getString(R.string.coupon_history_expired)
                    }
                } ?: ""
            }

            tvCouponStatus?.apply {
                this.text = status
                if (this.text.isNotEmpty()) {
                    this.visibility = View.VISIBLE
                } else {
                    this.visibility = View.GONE
                }
            }

            // Shows only the last six characters of the voucher code.
            tvCouponGuid?.text = " *${this.voucherCode?.takeLast(6)}"
        }

        // also runs on the fragment when payment is null, hiding the note number and address views
        // that depend on it.
        voucher.payment ?: also {
            tvCouponNoteNumber?.visibility = View.GONE
            tvCouponDeliveryAddress?.visibility = View.GONE
        }

        voucher.payment?.let { payment ->
            payment.accountingNoteNumber?.let {
                tvCouponNoteNumber?.run {
                    this.text = it
                    this.setOnClickListener {
                        payment.invoiceFileGuid?.let {
                            toast(it)
                        }
                    }
                    // Replaces the listener above: downloads the invoice file and opens it
                    this.setOnClickListener {
                        // Fetches the invoice by its file GUID asynchronously; callbacks arrive
                        // through Retrofit's enqueue.
                        App()
                            .enspectMeClient
                            .getRestClient(this@SoldCouponHistoryFragment.context!!)
                            .getFile(GetFileRequest(payment.invoiceFileGuid).getQueryMap()).apply {
                                this.enqueue(object : Callback<ResponseBody> {
                                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                        if(response.isSuccessful) {
                                            // The extension comes from the response's content type
                                            // subtype, so a "pdf" subtype gives
                                            // "<invoiceFileGuid>.pdf".
                                            val filename = "${payment.invoiceFileGuid}.${response.body()!!.contentType()!!.subtype}"
                                            // The file is opened only if saving it to Downloads
                                            // reported success; non-successful responses do
                                            // nothing.
                                            if(FileUtils.saveFileToDownload(this@SoldCouponHistoryFragment.context, response.body()!!.byteStream(), filename)) {
                                                FileUtils.openFile(applicationActivity, this@SoldCouponHistoryFragment, filename, true)
                                            }
                                        }
                                    }

                                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
                                })
                            }
                    }
                }
            }

            // Each present part adds trailing space: street gets "ul " in front and the post code
            // a ", " prefix, so all four give "ul Street 5 , 00-000 City ".
            var address = ""
            payment.deliveryStreetName?.let { address += "ul $it " }
            payment.deliveryBuildingNumber?.let { address += "$it " }
            payment.deliveryPostCode?.let { address += ", $it " }
            payment.deliveryCity?.let { address += "$it " }

            // An address stays empty only if no part was present, and then the view is hidden.
            if (address.isEmpty() && address.isBlank()) {
                tvCouponDeliveryAddress?.visibility = View.GONE
            } else {
                tvCouponDeliveryAddress?.run {
                    this.text = address
                    this.visibility = View.VISIBLE
                }
            }
        }

        // With no history list at all, the purchase and redemption views keep their current state.
        voucher.historyList?.let {
            val purchaseHistory = it.filter {
                it.historyType == 1
            }.toMutableList()

            val redemptionHistory = it.filter {
                it.historyType == 2
            }.toMutableList()

            // Here this is the fragment, so promotionType is the value stored from the details
            // above, or its earlier value if details were null. Types 2 and 1 force "%" and "",
            // and other types use the outer unit.
            val unit = when(this.promotionType) {
                2 -> { "%" }
                1 -> { "" }
                else -> { unit }
            }

            if (purchaseHistory.size > 0) {
                tvPurchase?.visibility = View.VISIBLE
                rvPurchase?.visibility = View.VISIBLE
                // The last argument (1 for purchase, 2 for redemption) is the history type of the
                // entries passed to the adapter.
                SoldCouponHistoryAdapter(applicationActivity, purchaseHistory, unit, 1).apply purchaseAdapter@{
                    rvPurchase?.apply {
                        layoutManager = LinearLayoutManager(rvPurchase.context)
                        adapter = this@purchaseAdapter
                        // Turns off touch splitting so only one child of the list gets a
                        // multi-touch gesture at a time.
                        setMotionEventSplittingEnabled(false)
                    }
                }
            } else {
                tvPurchase.visibility = View.GONE
                rvPurchase.visibility = View.GONE
            }

            if (redemptionHistory.size > 0) {
                tvRedemption?.visibility = View.VISIBLE
                rvRedemption?.visibility = View.VISIBLE
                SoldCouponHistoryAdapter(applicationActivity, redemptionHistory, unit, 2).apply redemptionAdapter@{
                    rvRedemption?.apply {
                        layoutManager = LinearLayoutManager(rvRedemption.context)
                        adapter = this@redemptionAdapter
                        setMotionEventSplittingEnabled(false)
                    }
                }
            } else {
                tvRedemption?.visibility = View.GONE
                rvRedemption?.visibility = View.GONE
            }
        }
    }

    private fun String.isVoucherExpired(): Boolean {
        // Expects the yyyy-MM-dd HH:mm:ss pattern; if parsing yields null, the !! throws. The
        // parsed time goes through DateUtil.toLocal before it is compared with the current time.
        val dateTime = DateUtil.toLocal(DateUtil.parseToDate(this, "yyyy-MM-dd HH:mm:ss", Locale.getDefault())!!)
        return Date().after(dateTime)
    }

    override fun onClick(v: View) {

    }

    fun openPDFDocument(filename: String) {

    }

    companion object {

        /**
         * Creates a throwaway instance only to read its simple name for the tag.
         */
        val TAG = SoldCouponHistoryFragment().getSimpleName()
        const val VOUCHER_ITEM_ID = "VOUCHER_ITEM_ID"
        const val VOUCHER_ITEM_STATUS = "VOUCHER_ITEM_STATUS"
        /**
         * Held in the companion, so every instance of this fragment shares it; the value stays set
         * from the last arguments read.
         */
        var voucherItemStatus: Int? = null
        const val DELIVERY_SERVICE = 1
        const val OTHER_SERVICE = 2

        /**
         * Packs both values into the arguments Bundle so onViewCreated can read them back,
         * including after the fragment is recreated.
         */
        fun newInstance(voucherItemID: Int, voucherItemStatus: Int?) =
                SoldCouponHistoryFragment().apply {
                    arguments = bundleOf(VOUCHER_ITEM_ID to voucherItemID, VOUCHER_ITEM_STATUS to voucherItemStatus)
                }
    }
}
