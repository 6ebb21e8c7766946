/*
 * Builds one points_history_page_item view per PointsHistory entry for a ViewPager, and each page
 * shows one entry's title, visit count, average bill and last visit. The inflated view is itself
 * the page key. instantiateItem returns it, isViewFromObject compares against it, and destroyItem
 * removes it.
 */
package pl.selvario.enspectme.app.ui.view.main.user_profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import pl.selvario.enspectme.app.R

class PointsHistoryPagerAdapter(var context: Context, private var pointsHistory: List<PointsHistory>) :
    PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = LayoutInflater.from(context)
        val pageView = layoutInflater.inflate(R.layout.points_history_page_item, container, false)
        val item = pointsHistory[position]

        with(pageView) {
            findViewById<TextView>(R.id.tvPageTitle).text = item.title
            findViewById<TextView>(R.id.tvVisits).text = item.visits
            findViewById<TextView>(R.id.tvAverageBill).text = item.averageBill
            findViewById<TextView>(R.id.tvLastVisit).text = item.lastVisit
            // The description is only set when it is non-empty, so an empty or null value leaves
            // the text the layout already has.
            if (!item.lastVisitDescription.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvLastVisitDescription).text = item.lastVisitDescription
            }
        }

        // The adapter must add the page to the container itself, because ViewPager does not attach
        // the returned object.
        container.addView(pageView)
        return pageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast expects the root of points_history_page_item to be a ConstraintLayout, and
        // isViewFromObject makes the same cast.
        container.removeView(`object` as ConstraintLayout)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as ConstraintLayout
    }

    override fun getCount(): Int {
        return pointsHistory.size
    }
}
