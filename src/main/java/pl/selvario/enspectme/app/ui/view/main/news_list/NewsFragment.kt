/*
 * Shows the news list screen and opens single items from it. On view creation it reads an optional
 * news id from its arguments and attaches a NewsPresenter bound to the activity's database.
 * initView sets the toolbar, wires pull-to-refresh and requests news, and displayNews renders only
 * active items. Tapping an item opens its link in another app when contentType is 1; otherwise it
 * swaps in a details fragment and remembers the scroll position. A news id passed through
 * newInstance opens that item's details once and is then reset.
 */
package pl.selvario.enspectme.app.ui.view.main.news_list

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.news_details.NewsDetailsFragment
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.toast
import pl.selvario.enspectme.domain.methods.response.News

class NewsFragment : BaseApplicationFragment(), NewsContract.View, View.OnClickListener {

    /**
     * Index of the first fully visible row, saved before leaving for details; displayNews scrolls
     * back to it and then clears it.
     */
    private var position = 0
    private lateinit var presenter: NewsPresenter
    /**
     * -1 means there is no item to open automatically.
     */
    private var newsID: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.news_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Without the key, newsID keeps -1; getInt alone would return 0 for a missing key.
            if (it.containsKey(KEY_NEWS_ID)) {
                newsID = it.getInt(KEY_NEWS_ID)
            }
        }
        presenter = NewsPresenter()
        presenter.attachView(
            this@NewsFragment,
            requireContext(),
            applicationActivity.db
        )
    }

    override fun initView() {
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text =
            getString(R.string.navigation_news)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            ?.setOnRefreshListener {
                presenter.getNews()
            }

        // Fetches once during setup; later fetches come from pull-to-refresh.
        presenter.getNews()
    }

    override fun displayNews(list: List<News>?) {
        // Only items with isActive equal to 1 are kept; a null or all-inactive list falls through
        // to the hide branch below.
        val newsList = list?.filter { it.isActive == 1 }?.toMutableList()

        newsList?.takeIf { it.isNotEmpty() }?.apply list@{
            isProgressBarVisible(false)

            requireView().findViewById<RecyclerView>(R.id.rvNews)?.visibility = View.VISIBLE

            requireView().findViewById<RecyclerView>(R.id.rvNews)?.apply {
                layoutManager = LinearLayoutManager(context)

                // A new adapter is built on every display rather than the old one being updated.
                NewsAdapter(requireContext(), this@list) {
                    when (it.contentType) {
                        1 -> {
                            // A malformed link, or no app to handle it, throws here; the catch
                            // shows a toast instead of crashing.
                            try {
                                startActivity(Intent(Intent.ACTION_VIEW).apply {
                                    data = Uri.parse(it.contentLink)
                                })
                            } catch (e: Exception) {
                                toast(R.string.invalid_url)
                            }

                        }
                        else -> {
                            applicationActivity.switchContent(
                                NewsDetailsFragment.newInstance(it)
                            )
                            // Stores the current scroll position so the list can be restored when
                            // news is displayed again.
                            setPositionOnRecyclerView()
                        }
                    }
                }.apply {
                    adapter = this
                    // With motion event splitting off, two rows cannot take touches at the same
                    // time, so simultaneous taps cannot open two items.
                    setMotionEventSplittingEnabled(false)
                }
            }

            // If the requested id is not among the active items, nothing opens and newsID is kept
            // for the next display.
            if (newsID != -1) {
                this.firstOrNull {
                    it.id == newsID
                }?.let {
                    // Clearing both the field and the argument keeps the item from reopening when
                    // the view is recreated and the arguments are read again.
                    resetNewsID()
                    applicationActivity.switchContent(
                        NewsDetailsFragment.newInstance(it)
                    )
                }
            }
        } ?: run {
            isProgressBarVisible(false)

            requireView().findViewById<RecyclerView>(R.id.rvNews)?.visibility = View.GONE

            // With nothing to show, a pending id cannot be matched, so it is dropped.
            resetNewsID()
        }

        // This runs after either branch; for example, a saved position of 7 scrolls the new list
        // to row 7 once, and position then returns to 0.
        if (position > 0) {
            requireView().findViewById<RecyclerView>(R.id.rvNews)?.scrollToPosition(position)
            position = 0
        }
    }

    override fun stopRefreshing() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
            false
    }

    override fun onClick(v: View) {
    }

    private fun resetNewsID() {
        arguments?.putInt(KEY_NEWS_ID, -1)
        newsID = -1
    }

    private fun setPositionOnRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvNews)?.apply {
            layoutManager?.let {
                // This returns -1 when no row is fully visible, and the position > 0 check ignores
                // that value. The cast relies on displayNews having set a LinearLayoutManager.
                position = (it as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            }
        }
    }

    companion object {
        /**
         * Builds a throwaway instance only to read its simple name.
         */
        val TAG: String = NewsFragment().getSimpleName()

        private const val KEY_NEWS_ID = "KEY_NEWS_ID"

        /**
         * The id is stored as given; -1 means nothing is opened.
         */
        fun newInstance(newsID: Int) =
            NewsFragment().apply {
                arguments = bundleOf(KEY_NEWS_ID to newsID)
            }
    }
}
