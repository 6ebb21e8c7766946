/*
 * RecyclerView adapter with a single view type. Each row inflates chat_guest_thread_item, and bind
 * fills it from the guest at that position. The guest list is fixed when the adapter is built.
 * ChatGuestThreadsFragment builds a new adapter for every result and passes the click handler that
 * opens a conversation.
 */
package pl.selvario.enspectme.app.ui.view.main.chat_guest_threads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.widget.CircularTextView
import pl.selvario.enspectme.domain.methods.response.GetChatThreadGuestListItem

/**
 * One row per guest of a thread: initials badge, name, last message and unread count (hidden at 0).
 */
class ChatGuestThreadsAdapter(
    private val context: Context,
    private var guests: List<GetChatThreadGuestListItem>,
    private val onClick: ((GetChatThreadGuestListItem) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row gets a ViewHolder2, so the cast in onBindViewHolder always holds.
        return ViewHolder2(
            LayoutInflater.from(context).inflate(R.layout.chat_guest_thread_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder2).bind(guests[position], onClick)
    }

    override fun getItemCount(): Int = guests.size

    internal class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal fun bind(item: GetChatThreadGuestListItem, onClick: ((GetChatThreadGuestListItem) -> Unit)?) {
            itemView.findViewById<CircularTextView>(R.id.tvInitials).text = ChatGuestThreadsFragment.initials(item)
            // Null name parts are dropped before joining. A guest with only a last name shows it
            // with no leading space, and with both parts null the text is empty.
            itemView.findViewById<TextView>(R.id.tvGuestName).text =
                listOfNotNull(item.guestFirstName, item.guestLastName).joinToString(" ")
            itemView.findViewById<TextView>(R.id.tvLastMessage).text = item.lastMessageText
            // A null count is read as 0, so the badge reads 0 and is hidden.
            val unread = item.unreadMessageCount ?: 0
            itemView.findViewById<TextView>(R.id.tvUnreadCount).apply {
                text = unread.toString()
                visibility = if (unread > 0) View.VISIBLE else View.GONE
            }
            // Set again on every bind because holders are reused, so the listener always captures
            // the row's current item. When onClick is null, a tap does nothing.
            itemView.setOnClickListener {
                onClick?.invoke(item)
            }
        }
    }
}
