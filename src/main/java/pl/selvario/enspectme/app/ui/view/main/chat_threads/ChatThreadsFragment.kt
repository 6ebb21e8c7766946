/*
 * Fragment for the chat thread list. onViewCreated creates a ChatThreadsPresenter and attaches it.
 * attachView calls back initView, which sets the toolbar and starts getThreads, so loading begins
 * as soon as the view exists. displayThreads hides the progress bar, toggles the empty text and
 * installs an adapter. A thread's click replaces the content with ChatGuestThreadsFragment for its
 * id.
 */
package pl.selvario.enspectme.app.ui.view.main.chat_threads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.chat_guest_threads.ChatGuestThreadsFragment
import pl.selvario.enspectme.domain.methods.response.GetChatThreadListItem

/**
 * Chat (SCREEN 8): the location's chat threads; a thread opens the guests who wrote in it.
 */
class ChatThreadsFragment : BaseApplicationFragment(), ChatThreadsContract.View {

    /**
     * Assigned in onViewCreated, so any use before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ChatThreadsPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_threads_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = ChatThreadsPresenter()
        // Context and the activity's database are passed together; the presenter keeps both for
        // the user lookup and the REST call.
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun initView() {
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.navigation_chat)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))
        presenter.getThreads()
    }

    override fun displayThreads(threadList: List<GetChatThreadListItem>?) {
        isProgressBarVisible(false)
        // A null list becomes empty, so the empty text shows.
        val threads = threadList ?: listOf()
        requireView().findViewById<TextView>(R.id.tvChatThreadsEmpty).visibility =
            if (threads.isEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvChatThreads).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ChatThreadsAdapter(requireContext(), threads) { thread ->
                thread.threadId?.let {
                    applicationActivity.switchContent(ChatGuestThreadsFragment.newInstance(it))
                }
            }
            // Keeps one touch stream for the list so two rows cannot take separate simultaneous
            // taps and each switch the content.
            isMotionEventSplittingEnabled = false
        }
    }
}
