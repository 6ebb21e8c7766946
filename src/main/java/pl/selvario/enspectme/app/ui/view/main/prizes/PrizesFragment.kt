/*
 * Shows prizes grouped under their vouchers in a pull-to-refresh list. Once the view exists, a
 * PrizesPresenter is attached with the fragment, context and the activity's database. initView
 * sets the toolbar, asks the presenter for prizes and wires the swipe gesture to a refresh.
 * displayPrizes nests each prize into its voucher and flattens the result into header and prize
 * rows for PrizesAdapter, and tapping a prize opens its details screen.
 */
package pl.selvario.enspectme.app.ui.view.main.prizes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.prizes_details.PrizeDetailsFragment
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.model.ui.model.Prizes
import pl.selvario.enspectme.model.ui.model.Vouchers
import pl.selvario.enspectme.model.ui.model.VouchersWithPrizes

class PrizesFragment : BaseApplicationFragment(), PrizesContract.View, View.OnClickListener {

    private lateinit var presenter: PrizesPresenter

    companion object {
        val TAG = PrizesFragment().getSimpleName()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.prizes_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = PrizesPresenter()
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun initView() {
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.navigation_prizes)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))

        presenter.getPrizes(true)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            presenter.refreshPrizes()
        }

        requireView().findViewById<TextView>(R.id.tvResetDevice)?.setOnClickListener(this)
    }

    override fun stopRefreshing() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun displayPrizes(voucherList: List<Vouchers>, prizesList: List<Prizes>) {
        // Prizes are matched to vouchers by voucherId equal to voucherConfigId, so a prize with no
        // matching voucher is dropped. This nested loop costs prizes times vouchers comparisons.
        prizesList.forEach { prizes ->
            voucherList.forEach {
                if (it.voucherId == prizes.voucherConfigId)
                    it.prizes += prizes
            }
        }

        val vouchersWithPrizes = arrayListOf<VouchersWithPrizes>()
        voucherList.forEach {
            // Only titled vouchers get a header row. For example, voucher A titled with two prizes
            // and voucher B untitled with one prize give the rows header A, prize, prize, prize,
            // and B's prize has no header of its own.
            if (it.title != null) vouchersWithPrizes.add(VouchersWithPrizes(it, null, true))
            it.prizes.forEach { prizes -> vouchersWithPrizes.add(VouchersWithPrizes(null, prizes, false)) }
        }

        // The click callback opens the details screen through the activity's addContent, passing
        // the tapped prize's id.
        val adapter = PrizesAdapter(requireContext(), vouchersWithPrizes) { prize ->
            applicationActivity.addContent(PrizeDetailsFragment.newInstance(prize.prizeId!!))
        }

        isProgressBarVisible(false)
        // Each call builds a new adapter and layout manager, so this replaces whatever list was
        // shown before.
        requireView().findViewById<RecyclerView>(R.id.rvPrizes)?.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }

        // With splitting off, a multi-touch gesture stays with the first row touched and does not
        // reach several rows at once.
        requireView().findViewById<RecyclerView>(R.id.rvPrizes)?.setMotionEventSplittingEnabled(
            false
        )
    }

    override fun onClick(v: View) {
    }
}
