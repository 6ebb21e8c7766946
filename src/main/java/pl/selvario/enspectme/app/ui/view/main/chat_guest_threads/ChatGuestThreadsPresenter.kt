/*
 * Presenter for the guest chat threads screen. attachView stores the view, context and database,
 * builds an image loader and a download address, then asks the view to set itself up.
 * getGuestThreads reads the stored user on an I/O thread and sends its locationId with the given
 * thread id to the REST client, delivering the guest list to the view on the main thread.
 * attachView must run before getGuestThreads, because the lateinit fields are read there. Errors
 * in either stage hide the progress bar.
 */
package pl.selvario.enspectme.app.ui.view.main.chat_guest_threads

import android.content.Context
import androidx.fragment.app.Fragment
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.domain.methods.request.GetChatThreadGuestListRequest
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.database.DatabaseConfig

class ChatGuestThreadsPresenter : ChatGuestThreadsContract.Presenter {

    lateinit var view: ChatGuestThreadsContract.View

    lateinit var context: Context

    lateinit var db: DatabaseConfig

    private var picasso: Picasso? = null

    private var server: String? = null

    override fun attachView(baseView: ChatGuestThreadsContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig

        this.picasso = Picasso.Builder(context).downloader(OkHttp3Downloader(EnspectMeOkHttpClient.getInstance(context))).build()
        // Appends "FileDownload" to the url of the "enspectMeAPI" entry, so a url "X/" becomes
        // "X/FileDownload". A missing entry throws, so attachView fails before initView.
        server = StringBuilder().append(SharedPrefsUtils().readServers(context).api["enspectMeAPI"]?.url ?: throw NullPointerException()).append("FileDownload").toString()

        // Called last, so the view sees a presenter whose fields are all set.
        view.initView()
    }

    /**
     * A null threadId or missing locationId shows the generic error dialog. The view must also be a Fragment
     * for the network error path.
     */
    override fun getGuestThreads(threadId: Int?) {
        view.isProgressBarVisible(true)

        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(db.userDao().getUserWithPreferences()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.locationId == null || threadId == null) {
                    view.showAlertDialog()
                    return@subscribe
                }
                // Nested in the database callback so the user's locationId is known before the
                // request. The null checks above mean the throwing fallbacks below are never
                // reached.
                App().enspectMeClient.getRestClient(context).getChatThreadGuestList(
                    GetChatThreadGuestListRequest(
                        result.locationId ?: throw NullPointerException(),
                        threadId ?: throw NullPointerException()
                    ).getQueryMap()
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Nothing is shown once the screen's view is gone.
                        if ((view as Fragment).view == null) return@subscribe
                        // If data is null, the !! throws, and RxJava passes that to the error
                        // handler below.
                        view.displayGuestThreads(it.data!!.guestList)
                    }, { throwable ->
                        view.isProgressBarVisible(false)
                        // On a connection error the request is retried via the given callback
                        if (!throwable.checkForInternetError(view as Fragment) { getGuestThreads(threadId) }) {
                            // A throwable with no message shows the text "null".
                            view.showToast(throwable.message.toString())
                        }
                    })
            }, { err ->
                view.isProgressBarVisible(false)
                // Database failures go to the shared handler instead of a toast.
                err.handleErrorFromThrowable(view, context)
            }))
    }
}
