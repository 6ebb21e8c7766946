/*
 * Binds ModelLocation items to clickable tiles and keeps a single selection through one shared
 * Observable. Each bound holder registers an observer. A tap first notifies all observers, so any
 * registered item that is still selected is cleared, reported to the listener and redrawn. All
 * flags are then reset, and the tapped item is selected unless it was already selected. Holders
 * are unregistered when they are recycled.
 */
package pl.selvario.enspectme.app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import java.util.Observable
import java.util.Observer

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.holder.LocationsViewHolder
import pl.selvario.enspectme.model.ui.model.ModelLocation

class LocationsAdapter (
    private val locations: List<ModelLocation>,
    private val listener: (ModelLocation) -> Unit
) : RecyclerView.Adapter<LocationsViewHolder>() {

    /**
     * One instance is shared by the observers of all bound holders and lives as long as the
     * adapter.
     */
    private val observable = SimpleObservable()

    // Always reports a change so that notifyObservers() reaches every observer
    class SimpleObservable : Observable() {
        override fun hasChanged(): Boolean {
            return true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationsViewHolder {
        return LocationsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.location_item3, parent, false));
    }

    override fun getItemCount(): Int = locations.size

    override fun onBindViewHolder(holder: LocationsViewHolder, position: Int) {
        val item = locations[position]

        holder.prepareView(item)
        holder.itemView.findViewById<ConstraintLayout>(R.id.locationTile).setOnClickListener {
            // Read before notifying, because this item's own observer clears the flag; tapping a
            // selected tile therefore only deselects it.
            val isItemSelected = item.isItemSelected
            observable.notifyObservers()
            for( loc in locations ) {
                loc.isItemSelected = false
            }
            if (!isItemSelected) {
                item.isItemSelected = !isItemSelected
                listener(item)
                notifyItemChanged(position)
            }
        }

        holder.observer = object : Observer {
            override fun update(o: Observable?, arg: Any?) {
                if (item.isItemSelected) {
                    item.isItemSelected = false
                    listener(item)
                    notifyItemChanged(position)
                }
            }
        }
        observable.addObserver(holder.observer)
    }

    override fun onViewRecycled(holder: LocationsViewHolder) {
        super.onViewRecycled(holder)
        // Removing the observer stops a recycled holder's old item and position from reacting to
        // later taps.
        observable.deleteObserver(holder.observer)
    }
}
