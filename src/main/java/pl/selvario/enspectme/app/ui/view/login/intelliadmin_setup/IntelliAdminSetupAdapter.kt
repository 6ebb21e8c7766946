/*
 * Shows a clickable list of web API instances by name for the setup screen. Tapping a row hands
 * its instance to the optional onClick callback.
 */
package pl.selvario.enspectme.app.ui.view.login.intelliadmin_setup

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.inflate
import pl.selvario.enspectme.domain.methods.response.ApiWebInstance

class IntelliAdminSetupAdapter(private val onClick: ((ApiWebInstance) -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows follow this list. After its contents are replaced, the adapter must be notified for
     * RecyclerView to redraw.
     */
    var list: MutableList<ApiWebInstance> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return Holder(parent.inflate(R.layout.intelliadmin_setup_item, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The cast holds because onCreateViewHolder only creates Holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as Holder).bind(list[position], onClick)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ApiWebInstance?, onClick: ((ApiWebInstance) -> Unit)?) {
            itemView.apply {
                val tv = itemView.findViewById<TextView>(R.id.tvApiName)
                tv.text = item?.name
                // With a null onClick, taps do nothing.
                setOnClickListener { onClick?.invoke(item!!) }
            }
        }
    }
}
