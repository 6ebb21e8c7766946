/*
 * Shows a coupon's history in a vertical list and implements the coupon details view contract.
 * newInstance stores a VoucherItemGetDetailsByIdResult in the arguments. onCreateView inflates the
 * layout, and initView then hides the progress bar and attaches an adapter to the RecyclerView.
 */
package pl.selvario.enspectme.app.ui.view.main.coupons_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.parceler.Parcels

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.domain.methods.response.VoucherItemGetDetailsByIdResult
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.UserWithPreferences

class CouponHistoryFragment : BaseApplicationFragment(), CouponsDetailsContract.View,
    View.OnClickListener {

    companion object {
        const val LIST = "LIST"
        fun newInstance(data: VoucherItemGetDetailsByIdResult): CouponHistoryFragment {
            return CouponHistoryFragment().apply {
                arguments = bundleOf().apply {
                    // Parcels.wrap lets the result go into the Bundle. Reading it back needs
                    // Parcels.unwrap on the value under the same LIST key.
                    putParcelable(LIST, Parcels.wrap(data))
                }
            }
        }

        /**
         * TAG comes from getSimpleName called on a throwaway instance that is made when the
         * companion first loads.
         */
        val TAG = CouponHistoryFragment().getSimpleName()
    }


    private var historyData: VoucherItemGetDetailsByIdResult? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.coupons_history_fragment, container, false)
    }

    /**
     * requireView throws IllegalStateException unless onCreateView has already returned a view, so
     * call this only after that.
     */
    override fun initView() {

            isProgressBarVisible(false)


        arguments?.let { bundle ->
            bundle.containsKey(LIST).run {

            }
        }

        // The adapter starts with an empty list and no-op handlers, so no rows appear and taps do
        // nothing.
        val adapter = CouponHistoryAdapter(requireContext(), arrayListOf(), {},{})



        requireView().findViewById<RecyclerView>(R.id.rv)?.apply {
            layoutManager = LinearLayoutManager(context)
            // The explicit this is needed because inside apply, a plain adapter would name the
            // local val, not the RecyclerView property.
            this.adapter = adapter
            // Turning off motion event splitting keeps one gesture from reaching two rows at the
            // same time.
            isMotionEventSplittingEnabled = false
        }

    }

    override fun displayCoupon(
        couponToDisplay: Coupons,
        currencyName: String,
        configLanguage: Int?
    ) {
        TODO("Not yet implemented")
    }

    override fun initUser(userWithPreferences: UserWithPreferences) {
        TODO("Not yet implemented")
    }

    override fun displayVoucherCoupon(isSuccess: Boolean) {
        TODO("Not yet implemented")
    }


    override fun onClick(v: View?) {
        TODO("Not yet implemented")
    }

}
