/*
 * Shows a list of locations in a RecyclerView, marking the selected one with a highlight colour
 * and a visible check image, and reports taps through the optional onClick callback. The selection
 * lives in each ModelLocation's isItemSelected flag rather than in the adapter. selectItem and
 * deselectAll rewrite those flags on the list and then redraw every row, and getSelectedItem reads
 * the flags back.
 */
package pl.selvario.enspectme.app.ui.view.login.location

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.inflate
import pl.selvario.enspectme.model.ui.model.ModelLocation

class LoginLocationAdapter(
    var locationList: List<ModelLocation>? = null,
    private val onClick: ((ModelLocation) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Computed once at construction, so reassigning locationList does not update it, whereas
     * getItemCount reads the list on every call.
     */
    var locationListSize = locationList?.size ?: 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return Holder(parent.inflate(R.layout.location_item, false))
    }

    override fun getItemCount(): Int {
        // Zero when locationList is null, so an adapter built without a list shows no rows.
        return locationList?.size ?: 0
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as Holder).bind(locationList?.get(position), onClick)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ModelLocation?, onClick: ((ModelLocation) -> Unit)?) {

            itemView.findViewById<TextView>(R.id.tvLocationName).text = item?.locationName
            // Binding requires a non-null item, because the !! here throws a NullPointerException
            // when the list entry is null.
            itemView.findViewById<TextView>(R.id.tvLocationName).setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (item?.isItemSelected!!) R.color.button_blue_active else R.color.font_color
                )
            )
            itemView.findViewById<AppCompatImageView>(R.id.ivClicked).visibility =
                if (item!!.isItemSelected) View.VISIBLE else View.GONE
            // The listener is replaced on every bind, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener {
                onClick?.invoke(item)
            }
        }
    }

    fun selectItem(item: ModelLocation) {
        // Uses ModelLocation's equals. For example, with rows A, B, C and item B, only B ends up
        // selected and A and C are cleared; if no entry equals item, all are cleared.
        locationList?.forEach { location ->
            location.isItemSelected = location == item
        }
        notifyDataSetChanged()
    }

    /**
     * Matches by name instead of equals, so two locations with the same name are both marked
     * selected.
     */
    fun selectItem(locationName: String) {
        locationList?.forEach { location ->
            location.isItemSelected = location.locationName == locationName
        }
        notifyDataSetChanged()
    }

    fun getSelectedItem(): ModelLocation? {
        // Returns the first flagged entry in list order, or null when none is flagged or the list
        // is null.
        locationList?.forEach { item ->
            if (item.isItemSelected) {
                return item
            }
        }
        return null
    }

    fun deselectAll() {
        locationList?.forEach { location ->
            location.isItemSelected = false
        }
        notifyDataSetChanged()
    }
}
