/*
 * Renders a list of chat messages in a RecyclerView, one inflated chat_message_item per entry. At
 * construction the adapter walks the list once and flags each message whose local day differs from
 * the one before it; bind reads that flag to show a day header. Bind also styles each row by
 * direction, switching the card colour, the initials bubble and the left or right anchoring. It
 * shows the full send date only on the row last tapped, which is held in lastPosition, and taps
 * rebind every row before calling the caller's callbacks.
 */
package pl.selvario.enspectme.app.ui.view.main.chat_messages

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.widget.CircularTextView
import pl.selvario.enspectme.app.util.DateUtil
import pl.selvario.enspectme.domain.methods.response.GetUserChatMessageListItem

class ChatMessagesAdapter(
    private val context: Context,
    private var chatMessages: List<GetUserChatMessageListItem>,
    private val initials: String?,
    private val onClick: ((GetUserChatMessageListItem) -> Unit)? = null,
    private val onInitialsClick: (() -> Unit)? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter position of the last tapped row, or null before any tap; only the row at this
     * position shows tvDateTime.
     */
    var lastPosition: Int? = null

    init {
        // Mark each message that starts a new day so bind() can show the day tag
        var previousDate: String? = ""
        chatMessages.forEach {
            val currentDate = DateUtil.toLocal(it.sendDateUTC, "DD")
            // Each message is compared with the formatted day of the message just before it, so
            // for days A, A, B the second message gets false and the third gets true.
            it.isFirstMessageOfDay = !previousDate.equals(currentDate)
            if (!previousDate.equals(currentDate)) {
                previousDate = currentDate
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is a single view type, so viewType is ignored and every row uses the same layout.
        return ViewHolder2(
            LayoutInflater.from(context)
                .inflate(R.layout.chat_message_item, parent, false)
        )
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns ViewHolder2.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder2).bind(chatMessages[position], onClick, onInitialsClick)
    }

    override fun getItemCount(): Int = chatMessages.size

    inner class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal fun bind(
            chatMessages: GetUserChatMessageListItem?, onClick: ((GetUserChatMessageListItem) -> Unit)?,
            onInitialsClick: (() -> Unit)?
        ) {
            chatMessages?.let { _model ->
                itemView.findViewById<TextView>(R.id.tvMessage).text = _model.messageText
                itemView.findViewById<TextView>(R.id.tvDateTime).text =  _model.sendDateUTC
                itemView.findViewById<TextView>(R.id.tvTimeSent).text =  DateUtil.toLocal(_model.sendDateUTC, "HH:mm")
                itemView.findViewById<CircularTextView>(R.id.tvInitials).text =  initials
                // This is the card's live LayoutParams object, so the anchor changes below take
                // effect once requestLayout runs.
                val params: ConstraintLayout.LayoutParams =
                    itemView.findViewById<CardView>(R.id.cvMessage).layoutParams as ConstraintLayout.LayoutParams
                // Direction 2 is a guest message; anything else is shown as received
                if (_model.direction != 2) {
                    itemView.findViewById<CircularTextView>(R.id.tvInitials).visibility =
                        View.VISIBLE
                    itemView.findViewById<CardView>(R.id.cvMessage).setCardBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.chat_location_message
                        )
                    )
                    // Holders are recycled between both kinds of message, so each branch must
                    // unset the anchor that the other branch sets.
                    params.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    params.startToEnd =
                        itemView.findViewById<CircularTextView>(R.id.tvInitials).id
                    itemView.findViewById<TextView>(R.id.tvTimeSent).gravity = Gravity.START

                    // The set is cloned after the params change, which carries the card's new
                    // anchors into it, so applyTo does not undo them.
                    val set = ConstraintSet()
                    set.clone(itemView.findViewById<ConstraintLayout>(R.id.clChat))
                    // The opposite side is cleared first so the time label is never held to both
                    // card edges at once.
                    set.clear(itemView.findViewById<TextView>(R.id.tvTimeSent).id, ConstraintSet.END)
                    set.connect(
                        itemView.findViewById<TextView>(R.id.tvTimeSent).id,
                        ConstraintSet.START,
                        itemView.findViewById<CardView>(R.id.cvMessage).id,
                        ConstraintSet.START
                    )
                    set.applyTo(itemView.findViewById(R.id.clChat))
                } else {
                    itemView.findViewById<CircularTextView>(R.id.tvInitials).visibility =
                        View.GONE
                    itemView.findViewById<CardView>(R.id.cvMessage).setCardBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.chat_guest_message
                        )
                    )
                    params.startToEnd = ConstraintLayout.LayoutParams.UNSET
                    // Guest cards are pinned to the parent's end edge, which puts them on the
                    // opposite side from received cards.
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    itemView.findViewById<TextView>(R.id.tvTimeSent).gravity = Gravity.END
                    val set = ConstraintSet()
                    set.clone(itemView.findViewById<ConstraintLayout>(R.id.clChat))
                    set.clear(itemView.findViewById<TextView>(R.id.tvTimeSent).id, ConstraintSet.START)
                    set.connect(
                        itemView.findViewById<TextView>(R.id.tvTimeSent).id,
                        ConstraintSet.END,
                        itemView.findViewById<CardView>(R.id.cvMessage).id,
                        ConstraintSet.END
                    )
                    set.applyTo(itemView.findViewById(R.id.clChat))
                }

                itemView.findViewById<CardView>(R.id.cvMessage).requestLayout()

                // Every row whose position differs from lastPosition hides its full date,
                // including all rows before the first tap.
                if (lastPosition == null || adapterPosition != lastPosition) {
                    itemView.findViewById<TextView>(R.id.tvDateTime).visibility = View.GONE

                } else {
                    itemView.findViewById<TextView>(R.id.tvDateTime).visibility = View.VISIBLE
                }

                // The tag has to be hidden explicitly in the else branch, or a recycled row would
                // keep a header from an earlier message.
                if(_model.isFirstMessageOfDay) {
                    itemView.findViewById<TextView>(R.id.tvNewDayTag).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvNewDayTag).text = DateUtil.toLocal(_model.sendDateUTC, "d MMMM yyyy")
                }else{
                    itemView.findViewById<TextView>(R.id.tvNewDayTag).visibility = View.GONE
                }

                // For example, tapping row 3 sets lastPosition to 3, and the full rebind shows the
                // date on row 3 while hiding it on the row tapped before. A second tap on the same
                // row leaves its date visible.
                itemView.setOnClickListener {
                    lastPosition = adapterPosition
                    notifyDataSetChanged()
                    onClick?.invoke(_model)
                }
                // Only the initials bubble uses this listener, and it passes no message to the
                // callback.
                itemView.findViewById<CircularTextView>(R.id.tvInitials).setOnClickListener {
                    onInitialsClick?.invoke()
                }
            }
        }
    }
}
