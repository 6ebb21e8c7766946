/*
 * Shows a loyalty guest's profile screen. The guest ID comes from the fragment arguments, and a
 * presenter is attached in onViewCreated. initView then asks the presenter for that guest's data.
 * The result comes back through initUserDetails, which stores it and fills in the name, tier,
 * points, detail rows, vouchers and a two-page visit summary. The transaction history button only
 * works after initUserDetails has stored both userData and transactionHistory, because onClick
 * reads these lateinit fields.
 */
package pl.selvario.enspectme.app.ui.view.main.user_profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import java.text.ParseException
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.user_detail_item.view.*
import kotlinx.android.synthetic.main.user_profile_fragment.view.*
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.transaction_history.TransactionHistoryFragment
import pl.selvario.enspectme.app.util.DateUtil
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.then
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDataResults
import pl.selvario.enspectme.domain.methods.response.Transaction
import pl.selvario.enspectme.domain.methods.response.TransactionHistory
import pl.selvario.enspectme.domain.methods.response.VoucherItemGeneratedItem
import pl.selvario.enspectme.domain.methods.response.GuestProfileField

class UserProfileFragment : BaseApplicationFragment(), UserProfileContract.View, View.OnClickListener {

    private lateinit var presenter: UserProfilePresenter
    private lateinit var userData: GetLoyaltyGuestDataResults
    /**
     * Stays 0 when the arguments carry no guest ID, and that 0 is then what gets requested.
     */
    private var loyaltyGuestID: Long = 0L
    /**
     * Set only in initUserDetails. onClick checks isInitialized before using it.
     */
    private lateinit var transactionHistory: List<TransactionHistory>

    companion object {

        val TAG = UserProfileFragment().getSimpleName()
        private const val LOYALTY_GUEST_ID = "LOYALTY_GUEST_ID"
        private const val SEPARATOR = "separator"
        // The ID is put in the arguments bundle rather than a field, so Android keeps it when the
        // fragment is re-created.
        fun newInstance(loyaltyGuestID: Long) =
            UserProfileFragment().apply {
                arguments = bundleOf(
                    LOYALTY_GUEST_ID to loyaltyGuestID
                )
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.user_profile_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (it.containsKey(LOYALTY_GUEST_ID)) {
                loyaltyGuestID = it.getLong(LOYALTY_GUEST_ID)
            }
        }
        presenter = UserProfilePresenter()
        // Must run before initView, because initView calls the presenter, which is lateinit.
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun initView() {
        applicationActivity.removeToolbarTitle()
        applicationActivity.removeCancelFromToolbar()
        presenter.getLoyaltyGuestData(loyaltyGuestID)
    }

    @Throws(ParseException::class)
    override fun initUserDetails(data: GetLoyaltyGuestDataResults, locationName: String) {
        userData = data
        // A second call, after a stored entry failed part way, starts from no detail rows.
        requireView().llUserDetails?.removeAllViews()
        // The !! throws if the response has no guestDetails. In that case userData is already set,
        // but transactionHistory is not.
        transactionHistory = userData.guestDetails!!.transactionHistory
        requireView().tvTier?.let { it.text = userData.guestDetails!!.currentTierName }
        // Profile field types: 3 - full name, 13 - first name, 14 - last name
        userData.guestDetails!!.guestProfileFields?.forEach { field ->
            when {
                // Name fields are handled in list order: full name and first name replace the
                // text, while last name appends. If a first-name field comes after a last-name
                // field, it wipes the surname out.
                field.type == GuestProfileField.GUEST_FULL_NAME -> requireView().tvName?.let {
                    it.text = userData.guestDetails?.fullName
                }
                field.type == GuestProfileField.GUEST_FIRST_NAME -> requireView().tvName?.let { it.text = userData.guestDetails?.firstName }
                field.type == GuestProfileField.GUEST_LAST_NAME -> requireView().tvName?.let {
                    // Formats an empty string together with the last name using the s_s resource,
                    // and appends the result to whatever name text is already there.
                    val text = String.format(
                        getString(R.string.s_s), "", userData.guestDetails?.lastName
                    )
                    it.append(text)
                }
            }
        }

        // Field type 16 is only listed when the gender is 1 or 2
        userData.guestDetails!!.guestProfileFields?.forEach { field ->
            if (field.type != 16) {
                // Each row's value, label and fallback label are looked up by field type.
                // addUserDetail then decides whether the row is actually added.
                addUserDetail(UserDetailsUtil.getDetailByTag(requireContext(), userData.guestDetails!!, field.type!!),
                    UserDetailsUtil.getDetailsLabel(requireContext(), userData.guestDetails!!, field.type!!),
                    UserDetailsUtil.getDefaultLabelByTag(requireContext(), userData.guestDetails!!, field.type!!),
                    requireView().llUserDetails)
            } else if (userData.guestDetails!!.gender == 1 || userData.guestDetails!!.gender == 2) {
                addUserDetail(UserDetailsUtil.getDetailByTag(requireContext(), userData.guestDetails!!, field.type!!),
                    UserDetailsUtil.getDetailsLabel(requireContext(), userData.guestDetails!!, field.type!!),
                    UserDetailsUtil.getDefaultLabelByTag(requireContext(), userData.guestDetails!!, field.type!!),
                    requireView().llUserDetails)
            }
        }

        // Elvis binds tighter than the comparison, so this reads as (childCount ?: 0) > 0. The
        // header appears only if at least one row was added.
        if (requireView().llUserDetails?.childCount ?: 0 > 0) requireView().tvUserInformation?.visibility = View.VISIBLE
        requireView().tvPointsContent?.text = userData.guestDetails!!.points.toString()
        if (transactionHistory.size > 0) {
            requireView().btnTransactionHistory?.visibility = View.VISIBLE
            requireView().btnTransactionHistory?.setOnClickListener(this)
        } else {
            requireView().btnTransactionHistory?.visibility = View.GONE
        }
        // Scans backwards from the last child. On the first pass the index equals childCount, and
        // getChildAt returns null for it, so the null check skips it.
        for (i in requireView().clContent.childCount downTo 0) {
            val view = requireView().clContent.getChildAt(i)
            if (view != null && view.tag != null) {
                // Only the last child that has any tag is changed. Its visibility is picked
                // through then from whether the tag equals SEPARATOR, and the scan stops there.
                view.visibility  = (view.tag == SEPARATOR).then(View.GONE) ?: View.VISIBLE
                break
            }
        }
        // If the list is null, the voucher section is left exactly as it was.
        userData.guestDetails!!.availableVoucherList?.let { setupVisibleVouchers(it) }
        setupUserSummary(userData.guestDetails?.transactionHistory!!,
            userData.guestDetails?.transactions!!,
            locationName)
        isProgressBarVisible(false)
    }

    override fun onError() {
        applicationActivity.onBackPressed()
    }

    private fun setupVisibleVouchers(list: List<VoucherItemGeneratedItem>) {
        val voucherListAdapter: AvailableVoucherListAdapter
        // Shows at most five vouchers. subList(0, 5) is a view over the first five entries of the
        // same list, not a copy.
        if (list.size > 5) {
            requireView().tvVouchersAvailable?.visibility = View.VISIBLE
            voucherListAdapter = AvailableVoucherListAdapter(requireContext(), list.subList(0, 5))
        } else if (list.size > 0) {
            requireView().tvVouchersAvailable?.visibility = View.VISIBLE
            voucherListAdapter = AvailableVoucherListAdapter(requireContext(), list)
        } else {
            // With no vouchers, the header and the list are both hidden, but an empty adapter is
            // still attached below.
            requireView().tvVouchersAvailable?.visibility = View.GONE
            requireView().rvVouchers?.visibility = View.GONE
            voucherListAdapter = AvailableVoucherListAdapter(requireContext(), list)
        }
        requireView().rvVouchers?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = voucherListAdapter
            setMotionEventSplittingEnabled(false)
        }
    }

    private fun setupUserSummary(
        list: List<TransactionHistory>,
        transactionList: List<Transaction>,
        locationName: String
    ) {
        if (list.size > 0) {
            // The summary is hidden while it is being built and shown again at the end of this
            // branch.
            requireView().rvPointsHistory.visibility = View.GONE
            var lastVisitLocationDate: String? = null
            var lastVisitCompanyDate: String? = null
            var locationSubtitle = ""
            var lastTransactionLocationDate: Date? = null
            var lastTransactionDate = ""

            // Only entries whose location name exactly matches the current location count toward
            // the location page.
            val locationList =
                list.filter { point -> point.locationName != null && point.locationName == locationName }

            if (locationList.isNotEmpty()) {
                // Takes the first matching entry in list order, reads it as dd.MM.yyyy HH:mm and
                // shows it as dd/MM/yyyy. If the date is missing, an empty string is parsed. If
                // parsing gives null, the date stays null.
                lastTransactionLocationDate = DateUtil.parseToDate(locationList.first().date
                    ?: "", "dd.MM.yyyy HH:mm", Locale.getDefault())
                lastVisitLocationDate = lastTransactionLocationDate?.let {
                    DateUtil.formatDate(it, "dd/MM/yyyy", Locale.getDefault())
                }
            } else {
                // The location subtitle is filled only when there are no visits at this location;
                // otherwise it stays an empty string.
                lastVisitLocationDate = getString(R.string.user_profile_no_visits)
                locationSubtitle = getString(R.string.user_profile_last_visit_in_this_location)
            }
            if (!userData.lastVisitDate.isNullOrEmpty()) {
                // The company-wide date uses a different input pattern, yyyy-MM-dd HH:mm:ss, but
                // produces the same dd/MM/yyyy output.
                val lastVisitCompany = DateUtil.parseToDate(userData.lastVisitDate ?: "", "yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                lastVisitCompanyDate = lastVisitCompany?.let {
                    DateUtil.formatDate(it, "dd/MM/yyyy", Locale.getDefault())
                }
            } else {
                lastTransactionDate = getString(R.string.user_profile_last_visit_in_this_company)
                lastVisitCompanyDate = getString(R.string.user_profile_no_visits)
            }
            val pointsHistory: MutableList<PointsHistory> = ArrayList()
            val locationNumberOfVisits: String = if (userData.guestDetails!!.numberOfVisits != null) userData.guestDetails!!.numberOfVisits.toString() else getString(
                R.string.user_profile_no_visits)
            val companyNumberOfVisits: String = if (userData.numberOfVisits != null) userData.numberOfVisits.toString() else getString(
                R.string.user_profile_no_visits)
            // Average spend per visit. A null spend or null visit count gives "0", and zero visits
            // gives "0 zł". For example, 250 spent over 4 visits is 62.5, which %.0f rounds to "63
            // zł".
            val locationVisitRatio: String = if (userData.guestDetails!!.moneySpend != null) {
                val locationVisits = userData.guestDetails!!.numberOfVisits
                if (locationVisits == null) {
                    "0"
                } else if (locationVisits > 0) {
                    String.format("%.0f zł", userData.guestDetails!!.moneySpend!! / locationVisits)
                } else String.format("0 zł")
            } else "0"
            // Same rule as the location ratio, but using the company-wide totals from userData
            // instead of guestDetails.
            val companyVisitRatio: String = if (userData.moneySpend != null) {
                val companyVisits = userData.numberOfVisits
                if (companyVisits == null) {
                    "0"
                } else if (companyVisits > 0) {
                    String.format("%.0f zł", userData.moneySpend!! / companyVisits)
                } else String.format("0 zł")
            } else "0"

            // Page order matters for the pager: the location page comes first and the company page
            // second.
            pointsHistory.add(PointsHistory(
                getString(R.string.user_profile_location),
                locationNumberOfVisits, locationVisitRatio, lastVisitLocationDate, locationSubtitle
            ))
            pointsHistory.add(PointsHistory(
                getString(R.string.user_profile_company),
                companyNumberOfVisits, companyVisitRatio, lastVisitCompanyDate, lastTransactionDate
            ))

            requireContext().let { PointsHistoryPagerAdapter(it, pointsHistory) }.also {
                requireView().vpPointsHistory.adapter = it
            }
            // Has to come after the adapter is set, because setupWithViewPager builds the tabs
            // from the adapter's pages.
            requireView().tlPointsHistory.setupWithViewPager(requireView().vpPointsHistory)

            requireView().rvPointsHistory?.visibility = View.VISIBLE

        } else requireView().rvPointsHistory?.visibility = View.GONE
    }

    private fun addUserDetail(text: String?, label: String?, defaultLabel: String, container: ViewGroup?) {
        // Inflated without attaching, so the row reaches the container only if the check below
        // passes.
        val viewItem = LayoutInflater.from(requireContext()).inflate(R.layout.user_detail_item, container, false)
        viewItem.tvLabel?.text = label ?: defaultLabel
        viewItem.tvLabelContent?.text = text ?: ""
        // A row needs a non-null value and a non-blank label, with defaultLabel used when label is
        // null. An empty value still adds a row.
        if (text != null && !(label ?: defaultLabel).isBlank()) container?.addView(viewItem)
    }

    override fun onClick(v: View?) {
        val position = v?.id
        // Compares the clicked view's ID with the button's ID. The isInitialized check stops
        // clicks that arrive before initUserDetails has stored the history.
        if (position == requireView().btnTransactionHistory?.id && ::transactionHistory.isInitialized) {
            // Passes the guest's first name, tier, points and the stored history to the history
            // screen. It reads userData.guestDetails with !!.
            applicationActivity.addContent(
                TransactionHistoryFragment.newInstance(
                    userData.guestDetails!!.firstName,
                    userData.guestDetails!!.currentTierName,
                    userData.guestDetails!!.points,
                    transactionHistory
                )
            )
        }
    }
}
