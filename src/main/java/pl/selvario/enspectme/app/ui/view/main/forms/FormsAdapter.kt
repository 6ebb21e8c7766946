/*
 * Binds a list of active surveys to rows of the location_item layout, each row showing the
 * survey's name. Tapping a row passes that survey to the optional onClick callback. The list given
 * to the constructor is used as it is.
 */
package pl.selvario.enspectme.app.ui.view.main.forms

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.model.ui.model.ActiveSurvey

class FormsAdapter(
    private val context: Context,
    private var surveys: List<ActiveSurvey>,
    private val onClick: ((ActiveSurvey) -> Unit)? = null,
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder2(
            LayoutInflater.from(context).inflate(R.layout.location_item, parent, false)
        )
    }

    /**
     * The cast holds because onCreateViewHolder creates a ViewHolder2 for every viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder2).bind(surveys[position], onClick)
    }

    override fun getItemCount(): Int {
        return surveys.size
    }

    internal class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal fun bind(
            item: ActiveSurvey?,
            onClick: ((ActiveSurvey) -> Unit)?
        ) {
            // A null item or a null name shows an empty label.
            itemView.findViewById<TextView>(R.id.tvLocationName).text = item?.name ?: ""

            // A new listener is set on each bind, replacing the one from the holder's previous
            // position; taps on a null item, or with no callback, do nothing.
            itemView.setOnClickListener {
                item ?: return@setOnClickListener
                onClick?.invoke(item)
            }
        }
    }
}
