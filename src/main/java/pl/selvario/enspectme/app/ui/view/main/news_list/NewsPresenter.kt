/*
 * Loads news for the stored user's account and location, saves each item's image to local storage,
 * and shows the view only the items whose date range covers today. attachView must run before
 * getNews. It stores the view, context and database, builds a Picasso instance over the app's
 * OkHttp client, and builds the image download address. getNews chains three asynchronous steps:
 * it reads the user with preferences on an io thread, requests the news list, and downloads
 * missing images on an io thread. Sorting and filtering then run on the main thread. Every error
 * path and every non-success status hides the progress bar.
 */
package pl.selvario.enspectme.app.ui.view.main.news_list

import android.content.Context
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.util.DateUtil
import pl.selvario.enspectme.app.util.afterNew
import pl.selvario.enspectme.app.util.fileExists
import pl.selvario.enspectme.app.util.isBetweenDates
import pl.selvario.enspectme.app.util.saveFile
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.domain.methods.request.GetNewsListRequest
import pl.selvario.enspectme.domain.methods.response.News
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.database.DatabaseConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Holds no state between calls except what attachView sets; each getNews call starts a fresh chain
 * of subscriptions.
 */
class NewsPresenter : NewsContract.Presenter {

    lateinit var context: Context
    /**
     * Built once in attachView and used only on an io thread, where its blocking get() call is
     * allowed.
     */
    private lateinit var picasso: Picasso
    /**
     * The API base url with "FileDownload" appended directly, with no separator added between
     * them.
     */
    private lateinit var server: String

    lateinit var view: NewsContract.View
    lateinit var db: DatabaseConfig

    /**
     * Every lateinit field read by getNews is set here, so calling getNews first throws
     * UninitializedPropertyAccessException.
     */
    override fun attachView(
        baseView: NewsContract.View,
        baseContext: Context,
        databaseConfig: DatabaseConfig
    ) {
        this.view = baseView
        this.context = baseContext
        this.db = databaseConfig

        picasso =
            Picasso.Builder(context).downloader(OkHttp3Downloader(EnspectMeOkHttpClient.getInstance(context))).build()

        // The !! makes attachView throw NullPointerException when the "enspectMeAPI" entry or its
        // url is missing from the stored servers.
        server = "${
            SharedPrefsUtils().readServers(context).api["enspectMeAPI"]?.url!!
        }FileDownload"

        // Called last so the view can rely on the presenter being fully set up.
        view.initView()
    }

    override fun getNews() {
        // The progress bar is shown here; the success path ends in stopRefreshing and displayNews
        // rather than hiding it.
        view.isProgressBarVisible(true)

        val disposable = CompositeDisposable()
        disposable.add(
            db.userDao().getUserWithPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { userWithPreferences ->

                        val dateOn = DateUtil.formatDate(DateUtil.getLastYears(1), "yyyy-MM-dd", Locale.ROOT).orEmpty()
                        // A null account or location id is sent as 0. The date sent is one year
                        // before today in yyyy-MM-dd format.
                        App().getEnspectMeClient().getRestClient(context)
                            .getNewsList(
                                GetNewsListRequest(
                                    userWithPreferences.accountID ?: 0,
                                    userWithPreferences.locationId ?: 0,
                                    dateOn
                                ).getQueryMap()
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { newsListResponse ->
                                    when {
                                        // Only status 1 counts as success; any other status just
                                        // hides the progress bar.
                                        newsListResponse.status == 1 -> {
                                            // The elvis branch runs only when data is null,
                                            // because the let block returns the non-null
                                            // Disposable from subscribe.
                                            newsListResponse.data?.let { list ->

                                                // Downloads and caches images that are not stored locally yet
                                                val saveFileObs = Completable.fromAction {

                                                    // Runs on an io thread because Picasso's get()
                                                    // downloads synchronously. An exception for one
                                                    // image stops the loop, so the remaining images are
                                                    // skipped and the error handler runs instead of
                                                    // displaying news.
                                                    list.list?.forEach {
                                                        val fileGuid = it.fileGuid
                                                        if (fileGuid != null) {
                                                            if (!fileExists(context, fileGuid)) {
                                                                // For guid G the request is
                                                                // server?guid=G&MaxResolution=480. Items without a
                                                                // guid, or whose file already exists, cause no
                                                                // request.
                                                                val bitmap =
                                                                    picasso.load(
                                                                        String.format(
                                                                            "%s?guid=%s&MaxResolution=%d",
                                                                            server,
                                                                            fileGuid,
                                                                            480
                                                                        )
                                                                    ).get()
                                                                saveFile(context, bitmap, fileGuid)
                                                            }
                                                        }
                                                    }
                                                }

                                                saveFileObs
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(
                                                        {

                                                            // Reached only after every missing image has been
                                                            // saved, so the view can load each image from local
                                                            // storage.
                                                            view.stopRefreshing()
                                                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                                                            val date = Calendar.getInstance()

                                                            // Truncates the current time to midnight. Setting
                                                            // HOUR to 0 alone at 15:42:10 would give 12:42:10,
                                                            // so HOUR_OF_DAY is set last to force 00:00:00.
                                                            date.set(Calendar.HOUR, 0)
                                                            date.set(Calendar.MINUTE, 0)
                                                            date.set(Calendar.SECOND, 0)
                                                            date.set(Calendar.HOUR_OF_DAY, 0)

                                                            // Formatting and then parsing with a pattern that
                                                            // has no milliseconds drops the millisecond part
                                                            // that Calendar.getInstance kept.
                                                            val currDate = sdf.format(date.time)
                                                            val currentDate = DateUtil.parseToDate(
                                                                currDate,
                                                                "yyyy-MM-dd HH:mm:ss",
                                                                Locale.ROOT
                                                            )

                                                            // Sorts by the raw dateStart strings. With the fixed
                                                            // yyyy-MM-dd HH:mm:ss layout, text order matches
                                                            // time order. compareByDescending places null
                                                            // dateStart values last.
                                                            val items =
                                                                list.list?.sortedWith(
                                                                    compareByDescending { it.dateStart }
                                                                )?.toMutableList()

                                                            val returnList = mutableListOf<News>()
                                                            items?.forEach { news ->

                                                                val isWithinRange = when {
                                                                    // Items with both dates must have today, at
                                                                    // midnight, inside their start to end range
                                                                    // according to isBetweenDates.
                                                                    news.dateStart != null && news.dateEnd != null -> {

                                                                        val startDate = DateUtil.parseToDate(
                                                                            news.dateStart!!,
                                                                            "yyyy-MM-dd HH:mm:ss",
                                                                            Locale.ROOT
                                                                        )

                                                                        val endDate = DateUtil.parseToDate(
                                                                            news.dateEnd!!,
                                                                            "yyyy-MM-dd HH:mm:ss",
                                                                            Locale.ROOT
                                                                        )

                                                                        // The !! calls throw if a date string does not match
                                                                        // the pattern, because parseToDate then returns
                                                                        // null.
                                                                        currentDate!!.isBetweenDates(
                                                                            startDate!!,
                                                                            endDate!!
                                                                        )
                                                                    }

                                                                    // Items with only a start date pass when today at
                                                                    // midnight is after that start, as decided by
                                                                    // afterNew.
                                                                    news.dateStart != null -> {

                                                                        val startDate = DateUtil.parseToDate(
                                                                            news.dateStart!!,
                                                                            "yyyy-MM-dd HH:mm:ss",
                                                                            Locale.ROOT
                                                                        )

                                                                        currentDate!! afterNew startDate!!
                                                                    }

                                                                    else -> false
                                                                }

                                                                // Items with no start date reach the else branch and
                                                                // are never shown, whatever their end date.
                                                                if (isWithinRange) {
                                                                    returnList.add(news)
                                                                }
                                                            }

                                                            // returnList keeps the descending dateStart order
                                                            // from the sorted items.
                                                            view.displayNews(returnList)
                                                        },
                                                        { throwable ->
                                                            throwable.printStackTrace()
                                                            // A failed download or save ends here, so this call
                                                            // displays no news at all, not even items whose
                                                            // images were already stored.
                                                            showELog("$Unit")
                                                            showELog("Could not load new images")
                                                            view.isProgressBarVisible(false)
                                                        }
                                                    )
                                            } ?: view.isProgressBarVisible(false)

                                        }
                                        else -> view.isProgressBarVisible(false)
                                    }
                                },
                                { view.isProgressBarVisible(false) }
                            )
                    },
                    { view.isProgressBarVisible(false) }
                )
        )
    }
}
