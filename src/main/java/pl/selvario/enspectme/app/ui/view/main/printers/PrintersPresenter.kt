/*
 * Loads the printer list for the printers screen and records which printer the user picks as
 * default. attachView must run first, because it fills the lateinit view, context and database
 * fields and registers lifecycle cleanup. getPrinters then fetches on an IO thread, delivers on
 * the main thread and marks whichever printer matches the one saved in shared preferences.
 * setPrinterAsDefault writes that saved printer, so the next fetch shows the new choice.
 */
package pl.selvario.enspectme.app.ui.view.main.printers

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver


import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.domain.methods.request.GetPrintersRequest
import pl.selvario.enspectme.domain.methods.response.GetPrintersItemResDto
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.database.DatabaseConfig

class PrintersPresenter :
    PrintersContract.Presenter {

    lateinit var view: PrintersContract.View

    lateinit var context: Context

    private lateinit var server: String

    lateinit var db: DatabaseConfig

    /**
     * Holds each printer request so all of them can be dropped together; clear, unlike dispose,
     * leaves it usable for later requests.
     */
    private val disposables = CompositeDisposable()


    override fun attachView(baseView: PrintersContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        this.view = baseView
        this.context = baseContext
        this.db = databaseConfig

        // The !! throws if the stored servers have no enspectMeAPI entry or that entry has no url.
        // The observer drops pending requests when a Fragment's view lifecycle is destroyed, so
        // results never reach a destroyed view; reading viewLifecycleOwner requires the fragment's
        // view to exist already.
        server = SharedPrefsUtils().readServers(context)
            .api["enspectMeAPI"]?.url!! + "FileDownload"
        (baseView as? Fragment)?.viewLifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposables.clear()
        })
        view.initView()
    }

    override fun getPrinters() {
        view.isProgressBarVisible(true)
        disposables.add(
            App().eprintClient.getRestClient(context).getPrinters(GetPrintersRequest("0").getQueryMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { response ->
                        val printers: ArrayList<GetPrintersItemResDto> =
                            arrayListOf()

                        val default = SharedPrefsUtils().readPrinter(context)

                        // Only a 200 reply updates the list; any other code, or a missing or empty
                        // item list, just hides the progress bar and leaves whatever setPrinters
                        // last showed.
                        if (response.code() == 200) {
                            if (response.body()?.data?.items != null && response.body()?.data?.items!!.isNotEmpty()) {
                                // Example: items 1, 2 and 3, with 2 flagged isDeleted = 1 and
                                // printer 3 saved as default, give a list of 1 and 3, with 3
                                // marked isClicked.
                                response.body()?.data?.items?.forEach { printer ->
                                    if (printer.isDeleted != 1) {
                                        if (default != null && default.printerId == printer.printerId)
                                            printer.isClicked = true
                                        printers.add(printer)
                                    }
                                }
                                view.isProgressBarVisible(false)
                                view.setPrinters(printers)
                            } else {
                                view.isProgressBarVisible(false)
                            }
                        } else {
                            view.isProgressBarVisible(false)

                        }
                    },
                    Consumer {
                        // A connection error shows the maintenance dialog, whose retry button
                        // issues the whole request again.
                        it.checkForInternetError(view as Fragment) { getPrinters() }
                        view.isProgressBarVisible(false)
                    })
        )
    }

    override fun setPrinterAsDefault(printer: GetPrintersItemResDto) {
        SharedPrefsUtils().savePrinter(context, printer)
    }
}
