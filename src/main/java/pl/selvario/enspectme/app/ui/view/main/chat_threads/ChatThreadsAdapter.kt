/*
 * RecyclerView adapter with one view type. Each row inflates chat_thread_item, and bind fills in
 * the thread name, last message and unread badge and forwards taps to the optional onClick. The
 * thread list is fixed when the adapter is built; ChatThreadsFragment builds a new adapter for
 * each result.
 */
package pl.selvario.enspectme.app.ui.view.main.chat_threads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.domain.methods.response.GetChatThreadListItem

/**
 * One row per chat thread: its name, the last message and the unread count (hidden at 0).
 */
class ChatThreadsAdapter(
    private val context: Context,
    private var threads: List<GetChatThreadListItem>,
    private val onClick: ((GetChatThreadListItem) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // All rows use ViewHolder2, which is why the cast in onBindViewHolder always succeeds.
        return ViewHolder2(
            LayoutInflater.from(context).inflate(R.layout.chat_thread_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder2).bind(threads[position], onClick)
    }

    override fun getItemCount(): Int = threads.size

    internal class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal fun bind(item: GetChatThreadListItem, onClick: ((GetChatThreadListItem) -> Unit)?) {
            itemView.findViewById<TextView>(R.id.tvThreadName).text = item.threadName
            itemView.findViewById<TextView>(R.id.tvLastMessage).text = item.lastMessageText
            // A null count is read as 0, which hides the badge.
            val unread = item.unreadMessageCount ?: 0
            itemView.findViewById<TextView>(R.id.tvUnreadCount).apply {
                text = unread.toString()
                visibility = if (unread > 0) View.VISIBLE else View.GONE
            }
            // Reassigned on each bind because holders are recycled, so a tap reports the item
            // bound now. A null onClick makes taps do nothing.
            itemView.setOnClickListener {
                onClick?.invoke(item)
            }
        }
    }
}
