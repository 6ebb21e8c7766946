/*
 * Shows the messages of one chat thread and sends new ones. newInstance packs the guest id, thread
 * id and initials into the fragment's arguments, and onViewCreated reads them back, creates the
 * presenter and attaches this view with a context and the activity's db. initView asks the
 * presenter for the thread's messages, and the presenter answers through displayMessages. Tapping
 * the send button passes the typed text and both ids to the presenter, which can then call
 * clearMessage. The presenter is lateinit, so initView and onClick only work after onViewCreated
 * has assigned it.
 */
package pl.selvario.enspectme.app.ui.view.main.chat_messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.user_profile.UserProfileFragment
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.domain.methods.response.GetUserChatMessageListItem

class ChatMessagesFragment : BaseApplicationFragment(), ChatMessagesContract.View, View.OnClickListener {

    companion object {

        /**
         * Built by creating a throwaway instance and calling getSimpleName on it.
         */
        val TAG = ChatMessagesFragment().getSimpleName()
        private const val THREAD_ID_KEY = "THREAD_ID_KEY"
        private const val GUEST_ID_KEY = "GUEST_ID_KEY"
        private const val INITIALS_KEY = "INITIALS_KEY"

        /**
         * The listener is stored on the instance itself, while the three values go into the
         * arguments bundle.
         */
        fun newInstance(guestId:Int, threadId:Int, initials:String, listener: ChatMessagesInterface) :
                ChatMessagesFragment {
            val fragment = ChatMessagesFragment()
            fragment.listener = listener
            val bundle = bundleOf(GUEST_ID_KEY to guestId, THREAD_ID_KEY to threadId, INITIALS_KEY to initials)
            fragment.arguments = bundle
            return fragment
        }
    }

    private  var threadId:Int? = null
    private  var guestId:Int? = null
    private  var initials:String? = null
    private lateinit var listener: ChatMessagesInterface
    private lateinit var presenter: ChatMessagesPresenter


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_messages_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       // Each value is read only if its key is present, so a missing key leaves that field null,
       // and the null is passed on to the presenter.
       arguments?.let{bundle ->
           if (bundle.containsKey(THREAD_ID_KEY)){
               threadId = bundle.getInt(THREAD_ID_KEY)
           }
           if (bundle.containsKey(GUEST_ID_KEY)){
               guestId = bundle.getInt(GUEST_ID_KEY)
           }
           if (bundle.containsKey(INITIALS_KEY)){
               initials = bundle.getString(INITIALS_KEY)
           }
       }
        presenter = ChatMessagesPresenter()
        presenter.attachView(this, requireContext(), applicationActivity.db)
        requireView().findViewById<AppCompatImageView>(R.id.ivSendMessage).setOnClickListener(this)
    }

    override fun initView() {
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.navigation_chat)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))
        presenter.getMessages(threadId,guestId)
    }

    override fun displayMessages(messagesList: List<GetUserChatMessageListItem>?) {
        isProgressBarVisible(false)
        // A null list leaves the RecyclerView untouched, but the progress bar is hidden either
        // way.
        messagesList?.let {
            // Clicking the guest in the chat opens the guest's profile
            val adapter = ChatMessagesAdapter(requireContext(), it,initials,null){
                // Without a guest id the click does nothing. The id is widened to Long for the
                // profile fragment.
                guestId?.let{id ->
                    applicationActivity.switchContent(UserProfileFragment.newInstance(id.toLong()))
                }
            }
            // The nullable lookup with ?.run skips the setup if the layout has no such
            // RecyclerView.
            requireView().findViewById<RecyclerView?>(R.id.rvChatMessages)?.run{
                layoutManager = LinearLayoutManager(context)
                (layoutManager as LinearLayoutManager).stackFromEnd = true
                this.adapter = adapter
            }
        }
    }

    override fun clearMessage() {
        requireView().findViewById<EditText>(R.id.etChatMessage).setText("")
    }


    override fun onClick(v: View?) {
        when(v?.id){
            // Matches the clicked view's id against the send button's id.
            requireView().findViewById<AppCompatImageView>(R.id.ivSendMessage).id ->{

                // Only the emptiness check trims the text. Whitespace-only input is ignored, but
                // the untrimmed text is what gets sent.
                if(requireView().findViewById<EditText>(R.id.etChatMessage).text.toString().trim().isNotEmpty()) {
                  presenter.sendMessage(guestId, requireView().findViewById<EditText>(R.id.etChatMessage).text.toString(),threadId)
            }
            }
        }
    }

    interface ChatMessagesInterface{
        fun setMessageAsRead()
    }
}
