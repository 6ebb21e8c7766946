/*
 * Binds one ModelLocation to a RecyclerView row. It shows the location's name, and a check image
 * is visible only when the item is marked selected.
 */
package pl.selvario.enspectme.app.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.model.ui.model.ModelLocation
import java.util.Observer

class LocationsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

	var observer: Observer? = null

	fun prepareView(location: ModelLocation) {
		itemView.findViewById<TextView>(R.id.textViewLocation).text = location.locationName

		if (location.isItemSelected) {
			itemView.findViewById<ImageView>(R.id.imageCheck).visibility = View.VISIBLE
		} else {
			// INVISIBLE rather than GONE keeps the check's space in the layout, so the row doesn't
			// shift when its selection changes.
			itemView.findViewById<ImageView>(R.id.imageCheck).visibility = View.INVISIBLE
		}

	}

}
