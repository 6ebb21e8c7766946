/*
 * Shows the user's name, tier, point total and transaction list, all read from the arguments that
 * newInstance builds. onViewCreated unpacks those arguments, then creates the presenter, whose
 * attachView calls initView at once. The fields must therefore be filled before attaching.
 * initView fills the toolbar and header, computes a running balance for each entry, and hands the
 * list to TransactionHistoryAdapter.
 */
package pl.selvario.enspectme.app.ui.view.main.transaction_history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.parceler.Parcels

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.domain.methods.response.TransactionHistory

class TransactionHistoryFragment : BaseApplicationFragment(), TransactionHistoryContract.View {

    private lateinit var presenter: TransactionHistoryPresenter
    private var fullName: String? = null
    private var points: Float? = null
    private var tierName: String? = null
    private var transactionHistory : List<TransactionHistory>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.transaction_history_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, or a missing key, the matching field stays null.
        arguments?.let {

            if (it.containsKey(TRANSACTION_HISTORY)) {
                // The list arrives as a Parcels wrapper, and unwrap reverses the putParcelable in
                // newInstance.
                this.transactionHistory = Parcels.unwrap(it.getParcelable(TRANSACTION_HISTORY))
            }
            if (it.containsKey(FULL_NAME)) {
                this.fullName = it.getString(FULL_NAME, "")
            }

            if (it.containsKey(POINTS)) {
                this.points = it.getFloat(POINTS, 0f)
            }

            if (it.containsKey(TIER_NAME)) {
                this.tierName = it.getString(TIER_NAME, "")
            }
        }

        // This must come after the arguments are read, because attachView calls initView
        // synchronously and initView reads these fields.
        presenter = TransactionHistoryPresenter()
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun initView() {
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.transaction_history)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))

        // view is non-null here because initView is reached from onViewCreated through attachView.
        view!!.findViewById<TextView>(R.id.tvName)?.apply {
            this.text = fullName
        }

        view!!.findViewById<TextView>(R.id.tvTier)?.apply {
            this.text = tierName
        }

        view!!.findViewById<TextView>(R.id.tvPoints)?.apply {
            this.formatText(R.string.points, points)
        }

        // Balances are written into the same entry objects the adapter receives next.
        preparePointBalances(points,transactionHistory)

        TransactionHistoryAdapter(transactionHistory).apply historyAdapter@{
            view!!.findViewById<RecyclerView>(R.id.rvTransactionHistory)?.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@historyAdapter
                setMotionEventSplittingEnabled(false)
            }
        }
    }

    /**
     * Walks entries in list order, starting from the current points. Each status 1 or 2 entry gets
     * the balance before stepping past it: status 1 subtracts its points, and status 2 adds them.
     * Other statuses are skipped and get no balance. Example: with points 100, a status 1 entry of
     * 30 gets 100; a following status 2 entry of 20 gets 70; the next entry gets 90.
     */
    private fun preparePointBalances(points :Float?, transactionHistory :List<TransactionHistory>?){
        var balance = points ?: 0F
        transactionHistory?.forEach{
            when(it.status){
                1 -> {
                    it.balance = balance
                    balance -= it.points ?: (0F)
                }
                2 -> {
                    it.balance = balance
                    balance += it.points ?: (0F)
                }
            }
        }
    }

    companion object {
        private const val FULL_NAME = "FULL_NAME"
        private const val POINTS = "POINTS"
        private const val TIER_NAME = "TIER_NAME"
        private const val TRANSACTION_HISTORY = "TRANSACTION_HISTORY"
        /**
         * Builds a throwaway instance only to read its simple name.
         */
        val TAG= TransactionHistoryFragment().getSimpleName()
        fun newInstance(fullName: String?, tier: String?, points: Float?, transactionHistory: List<TransactionHistory>)
                : TransactionHistoryFragment {
            return TransactionHistoryFragment().apply {
                // bundleOf first stores the raw list under TRANSACTION_HISTORY. The also block
                // then replaces that entry with the Parcels wrapper, which is what onViewCreated
                // unwraps.
                arguments = bundleOf(FULL_NAME to fullName,
                    POINTS to points,
                    TIER_NAME to tier,
                    TRANSACTION_HISTORY to transactionHistory)
                    .also { it.putParcelable(TRANSACTION_HISTORY,Parcels.wrap(transactionHistory)) }
            }
        }
    }

}
