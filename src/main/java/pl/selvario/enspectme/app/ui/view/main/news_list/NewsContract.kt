/*
 * Defines the contract between the news list screen and its presenter: the view sets itself up,
 * displays news and ends refreshing, while the presenter fetches news.
 */
package pl.selvario.enspectme.app.ui.view.main.news_list

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.News

interface NewsContract {

    interface View : BaseView {

        fun initView()

        fun displayNews(list: List<News>?)

        fun stopRefreshing()
    }

    interface Presenter : BaseDbPresenter<View> {

        fun getNews()
    }
}
