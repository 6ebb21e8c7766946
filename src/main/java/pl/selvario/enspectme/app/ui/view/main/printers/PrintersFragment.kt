/*
 * The printers settings screen. Once its view exists, it creates a PrintersPresenter and attaches
 * it with the context and the activity's database. initView sets the toolbar, wires the "set
 * default" button and asks the presenter for printers, which arrive in setPrinters. The selected
 * printer is kept in one field: it starts as the item flagged isClicked and is updated by the
 * adapter's tap callback. Confirming the dialog passes the selected printer to the presenter.
 */
package pl.selvario.enspectme.app.ui.view.main.printers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.domain.methods.response.GetPrintersItemResDto

class PrintersFragment : BaseApplicationFragment(), PrintersContract.View, PrintersDialog.PrintersListener,
    View.OnClickListener {

    companion object {
        /**
         * The tag is the simple name taken from a throwaway instance of this fragment.
         */
        val TAG = PrintersFragment().getSimpleName()
    }

    private lateinit var presenter: PrintersPresenter
    /**
     * The printer currently selected on screen, or null while nothing is flagged or tapped.
     */
    private var printer: GetPrintersItemResDto? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.printers_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is made on every view creation, so it never outlives the view it was
        // attached to.
        presenter = PrintersPresenter()
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun initView() {
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text =
            getString(R.string.settings_printers)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))
        requireView().findViewById<AppCompatButton>(R.id.btnSetDefault)?.setOnClickListener(this)
        presenter.getPrinters()
    }

    override fun setPrinters(printers: List<GetPrintersItemResDto>?) {
        // A null list leaves the screen unchanged.
        if (printers != null) {
            printers.forEach {
                // If several items are flagged, the last flagged item becomes the selection.
                if (it.isClicked)
                    printer = it
            }
            val adapter = PrintersAdapter(context!!, printers) {
                printer = it
            }

            requireView().findViewById<RecyclerView>(R.id.rvPrinters)?.apply {
                layoutManager = LinearLayoutManager(context)
                setAdapter(adapter)
                // Turning off split touch keeps two fingers from tapping two rows at the same
                // moment.
                setMotionEventSplittingEnabled(false)
            }
        }
    }

    override fun setDefaultPrinter() {
        // Nothing is sent when no printer is selected.
        printer?.let {
            presenter.setPrinterAsDefault(it)
        }
    }

    override fun onClick(view: View?) {
        // This fragment is passed as the dialog's listener, so a "yes" comes back to
        // setDefaultPrinter.
        if (view?.id == requireView().findViewById<AppCompatButton>(R.id.btnSetDefault)?.id) {
            PrintersDialog.newInstance(this)
                .show(applicationActivity.supportFragmentManager, "printersDialog")
        }
    }
}
