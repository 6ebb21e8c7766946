/*
 * Declares the view and presenter roles for the printers screen: the view shows printers, and the
 * presenter loads them and stores the chosen default.
 */
package pl.selvario.enspectme.app.ui.view.main.printers

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.GetPrintersItemResDto

interface PrintersContract {
    interface View : BaseView{
        fun initView()
        fun setPrinters(printers: List<GetPrintersItemResDto>?)
    }
    interface Presenter : BaseDbPresenter<View>{
        fun getPrinters()
        fun setPrinterAsDefault(printer: GetPrintersItemResDto)
    }
}
