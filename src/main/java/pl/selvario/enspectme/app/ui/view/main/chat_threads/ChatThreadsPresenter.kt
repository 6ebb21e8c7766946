/*
 * Presenter for the chat thread list. attachView stores the view, context and database, then calls
 * view.initView. getThreads shows progress and reads the stored user on the io scheduler. Then, on
 * the main thread, it requests the thread list for the user's location in the device language and
 * passes the non-null entries to displayThreads. Each callback first checks that the fragment
 * still has a view.
 */
package pl.selvario.enspectme.app.ui.view.main.chat_threads

import android.content.Context
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.domain.methods.request.GetChatThreadListRequest
import pl.selvario.enspectme.model.database.DatabaseConfig

class ChatThreadsPresenter : ChatThreadsContract.Presenter {

    /**
     * A lateinit field, so calling getThreads before attachView throws.
     */
    lateinit var view: ChatThreadsContract.View

    lateinit var context: Context

    lateinit var db: DatabaseConfig

    override fun attachView(baseView: ChatThreadsContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig

        // Must stay last: ChatThreadsFragment's initView calls getThreads, which reads view,
        // context and db.
        view.initView()
    }

    /**
     * Lists the chat threads of the stored user's location in the device language. Null entries of
     * the server's list are dropped.
     */
    override fun getThreads() {
        view.isProgressBarVisible(true)

        // The work runs in two steps. The database user supplies locationId (0 when null), then
        // the nested REST request runs with it.
        CompositeDisposable().add(db.userDao().getUserWithPreferences()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                App().enspectMeClient.getRestClient(context).getChatThreadList(
                    GetChatThreadListRequest(
                        result.locationId ?: 0,
                        Locale.getDefault().language
                    ).getQueryMap()
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A result that arrives after the fragment's view is destroyed is dropped.
                        if (isViewGone()) return@subscribe
                        view.displayThreads(it.data?.threadList?.filterNotNull())
                    }, { throwable ->
                        if (isViewGone()) return@subscribe
                        // The progress bar is hidden before the error is handled, whether the
                        // handling retries or shows a toast.
                        view.isProgressBarVisible(false)
                        // On a connection error the request is retried via the given callback
                        if (!throwable.checkForInternetError(view as Fragment) { getThreads() }) {
                            view.showToast(throwable.message.toString())
                        }
                    })
            }, { err -> if (!isViewGone()) err.handleErrorFromThrowable(view, context) }))
    }

    /**
     * A Fragment's view is null before onCreateView and after onDestroyView, so this is true
     * whenever there is no view to update. The cast relies on the view being a Fragment, as
     * ChatThreadsFragment is.
     */
    private fun isViewGone(): Boolean = (view as Fragment).view == null
}
