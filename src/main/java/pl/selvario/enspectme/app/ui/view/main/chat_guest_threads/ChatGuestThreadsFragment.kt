/*
 * Fragment for the guests of one chat thread. newInstance stores the thread id in the arguments,
 * and onViewCreated reads it back before attaching a ChatGuestThreadsPresenter. initView sets the
 * toolbar title and color and asks the presenter for the guests. displayGuestThreads hides the
 * progress bar and switches the empty text on or off. It also installs an adapter whose row click
 * opens ChatMessagesFragment with the guest id, thread id and initials, passing this fragment as
 * the ChatMessagesInterface.
 */
package pl.selvario.enspectme.app.ui.view.main.chat_guest_threads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.chat_messages.ChatMessagesFragment
import pl.selvario.enspectme.domain.methods.response.GetChatThreadGuestListItem

/**
 * The guests who wrote in one chat thread; a guest opens the conversation (ChatMessagesFragment).
 */
class ChatGuestThreadsFragment : BaseApplicationFragment(), ChatGuestThreadsContract.View,
    ChatMessagesFragment.ChatMessagesInterface {

    companion object {
        /**
         * One key shared by newInstance, which writes it, and onViewCreated, which reads it.
         */
        private const val THREAD_ID_KEY = "THREAD_ID_KEY"

        fun newInstance(threadId: Int): ChatGuestThreadsFragment {
            val fragment = ChatGuestThreadsFragment()
            // Passed through arguments rather than a field so the id survives when the system
            // recreates the fragment.
            fragment.arguments = bundleOf(THREAD_ID_KEY to threadId)
            return fragment
        }

        /**
         * First letters of the guest's first and last name, e.g. "Anna Nowak" gives "AN".
         */
        fun initials(guest: GetChatThreadGuestListItem): String =
            listOfNotNull(guest.guestFirstName, guest.guestLastName)
                .mapNotNull { it.trim().firstOrNull()?.uppercaseChar() }
                .joinToString("")
    }

    /**
     * Stays null when the arguments lack the key. getGuestThreads then gets null, and row clicks
     * open nothing.
     */
    private var threadId: Int? = null
    private lateinit var presenter: ChatGuestThreadsPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_guest_threads_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { bundle ->
            if (bundle.containsKey(THREAD_ID_KEY)) {
                // The containsKey check matters because getInt returns 0 for a missing key, which
                // would then be used as thread 0.
                threadId = bundle.getInt(THREAD_ID_KEY)
            }
        }
        presenter = ChatGuestThreadsPresenter()
        // Runs after threadId is read, so a request made through initView already carries the id.
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun initView() {
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.navigation_chat)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))
        presenter.getGuestThreads(threadId)
    }

    override fun displayGuestThreads(guestList: List<GetChatThreadGuestListItem>?) {
        isProgressBarVisible(false)
        // A null list is treated as empty, so the empty text shows and the list has no rows.
        val guests = guestList ?: listOf()
        requireView().findViewById<TextView>(R.id.tvChatGuestThreadsEmpty).visibility =
            if (guests.isEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvChatGuestThreads).apply {
            // A new layout manager and adapter are set on each call, so a later result replaces
            // the earlier list.
            layoutManager = LinearLayoutManager(context)
            adapter = ChatGuestThreadsAdapter(requireContext(), guests) { guest ->
                val thread = threadId
                val guestId = guest.guestId
                // Opens the conversation only when both ids exist. A guest without guestId, or a
                // screen without threadId, is ignored.
                if (thread != null && guestId != null) {
                    applicationActivity.switchContent(
                        ChatMessagesFragment.newInstance(guestId, thread, initials(guest), this@ChatGuestThreadsFragment)
                    )
                }
            }
            // With motion-event splitting off, a second finger cannot start a separate tap on
            // another row while one is pressed.
            isMotionEventSplittingEnabled = false
        }
    }

    /**
     * The list is fetched again (with fresh unread counts) whenever this screen is shown again.
     */
    override fun setMessageAsRead() {
    }
}
