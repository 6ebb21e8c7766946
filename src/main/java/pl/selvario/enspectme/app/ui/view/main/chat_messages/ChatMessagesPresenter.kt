/*
 * Loads and sends chat messages for one thread, reading the stored user from the local database
 * before each server call. attachView must run first, because it sets the view, context, database
 * and image loader and reads the download address from the saved server settings. Each call is a
 * nested chain: the database read runs on an io thread, and the network result comes back on the
 * main thread to the view. Both the outer and the inner subscriptions go into one
 * CompositeDisposable. That container is cleared when the fragment's view lifecycle reaches
 * ON_DESTROY.
 */
package pl.selvario.enspectme.app.ui.view.main.chat_messages

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.domain.methods.request.GetUserChatMessageListRequest
import pl.selvario.enspectme.domain.methods.request.SendUserChatMessageRequest
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.database.DatabaseConfig

class ChatMessagesPresenter : ChatMessagesContract.Presenter {
    lateinit var view: ChatMessagesContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig
    /**
     * Set in attachView to the "enspectMeAPI" URL with "FileDownload" appended directly, so a URL
     * ending in "/api/" gives "/api/FileDownload".
     */
    private var server: String? = null
    private lateinit var picasso: Picasso
    /**
     * Holds the outer database subscriptions and the inner network ones, so a single clear cancels
     * any pending load or send.
     */
    private val disposables = CompositeDisposable()


    override fun attachView(baseView: ChatMessagesContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig
        picasso = Picasso.Builder(baseContext)
            .downloader(OkHttp3Downloader(EnspectMeOkHttpClient.getInstance(context)))
            .build()
        // The !! throws if no "enspectMeAPI" entry is saved, and in that case attachView stops
        // before initView runs.
        server = SharedPrefsUtils().readServers(context).api["enspectMeAPI"]?.url!! + "FileDownload"
        (baseView as? Fragment)?.viewLifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposables.clear()
        })
        // Called last, after every field is set, so the view can call back into the presenter
        // during setup.
        view.initView()
    }


    override fun getMessages(threadId: Int?, guestId: Int?) {
        view.isProgressBarVisible(true)
        disposables.add(
            db.userDao().getUserWithPreferences()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { it.handleErrorFromThrowable(view, context) }
            .subscribe({ userDb ->
                disposables.add(App().enspectMeClient.getRestClient(context).getUserChatMessageList(
                GetUserChatMessageListRequest(threadId, guestId)
                    .getQueryMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        // Nothing is shown once the screen's view is gone.
                        if ((view as Fragment).view == null) return@subscribe
                        // The network request sends only threadId and guestId; null ids are passed
                        // into the request unchanged.
                        val listUserChatMessages = response.data!!
                        view.displayMessages(listUserChatMessages.messagesList)
                    }
                        , { t ->
                            view.isProgressBarVisible(false)
                            // The view must be a Fragment for this cast to work. The lambda is a
                            // retry with the same ids, and the toast shows only when
                            // checkForInternetError returns false.
                            if (!t.checkForInternetError(view as Fragment, {
                                getMessages(threadId, guestId)
                            })) {
                                view.showToast(t.message.toString())
                            }
                        }))
            },
                {}))
    }

    /**
     * The request combines the stored user's id and location with the guest, text and thread given
     * here.
     */
    override fun sendMessage(iNFLoyaltyGuestId: Int?, messageText: String?, iNFLoyaltyChatThreadId: Int?) {
        disposables.add(
            db.userDao().getUserWithPreferences()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { it.handleErrorFromThrowable(view, context) }
            .subscribe({ userDb ->
                disposables.add(App().enspectMeClient.getRestClient(context).sendUserChatMessage(SendUserChatMessageRequest(
                    userDb.userID, iNFLoyaltyGuestId, userDb.locationId, messageText, iNFLoyaltyChatThreadId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        showELog(response.toString())
                        view.clearMessage()
                        // The arguments are reordered to match getMessages, which takes the thread
                        // id first and then the guest id.
                        getMessages(iNFLoyaltyChatThreadId, iNFLoyaltyGuestId)
                    },
                        { t ->
                            if (!t.checkForInternetError(view as Fragment, {
                                    // A retry resends the same text to the same guest and thread.
                                    sendMessage(iNFLoyaltyGuestId, messageText, iNFLoyaltyChatThreadId)
                                }))
                                view.showToast(t.message.toString())
                        }))
            },
                    {}))
    }
}
