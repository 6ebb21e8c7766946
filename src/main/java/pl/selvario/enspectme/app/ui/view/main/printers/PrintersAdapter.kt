/*
 * A single-choice list of printers, where each row shows the printer's name and a radio button.
 * The checked row comes from two sources: lastCheckedPosition, which a tap on a row sets, and each
 * item's isClicked flag, which marks the printer chosen before any tap. A tap moves the check to
 * the tapped row, clears every isClicked flag, redraws the rows and then hands the tapped item to
 * onClick.
 */
package pl.selvario.enspectme.app.ui.view.main.printers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.printer_item.view.*

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.domain.methods.response.GetPrintersItemResDto

class PrintersAdapter(
    private val context: Context,
    internal var printers: List<GetPrintersItemResDto>,
    val onClick : ((GetPrintersItemResDto) -> Unit)? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter position of the row last tapped; -1 means no row has been tapped yet, so no row
     * matches it.
     */
    internal var lastCheckedPosition = -1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.printer_item, parent, false)
        return ViewHolder2(view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as ViewHolder2).bind(printers[position])
    }

    override fun getItemCount() = printers.size


    inner class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal fun bind(printer : GetPrintersItemResDto?) {

            // The radio button ignores touches itself, so a tap reaches the row's listener below.
            itemView.radioButton?.isClickable = false
            itemView.radioButton?.isChecked = adapterPosition == lastCheckedPosition
            // An item still marked isClicked stays checked even when its position is not
            // lastCheckedPosition. Example: item 1 starts marked and nothing has been tapped, so
            // row 1 shows checked.
            if (printer?.isClicked == true)
                itemView.radioButton?.isChecked = true

            printer?.printerName?.let {
                itemView.tvPrinterName.text = it
            }

            itemView.setOnClickListener {
                val tempPos = lastCheckedPosition
                lastCheckedPosition = adapterPosition
                notifyItemChanged(tempPos)
                notifyItemChanged(lastCheckedPosition)
                // Clearing the flags lets the check leave the preselected row. After a tap on row
                // 2, item 1 is no longer marked, so only row 2 matches and shows checked.
                printers.forEach {
                    it.isClicked = false
                }
                notifyDataSetChanged()
                printer?.let { onClick?.invoke(it) }
            }
        }
    }
}
