/*
 * Lists the active forms. onViewCreated sets the toolbar title and attaches a new FormsPresenter
 * with the context and the activity's database. initView requests the forms and wires
 * swipe-to-refresh. Results arrive in displayForms, which builds the adapter and clears both
 * loading indicators. Tapping a form switches to SurveysFragment for that survey.
 */
package pl.selvario.enspectme.app.ui.view.main.forms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.surveys.SurveysFragment
import pl.selvario.enspectme.model.ui.model.ActiveSurvey

class FormsFragment : BaseApplicationFragment(), FormsContract.View, View.OnClickListener {
    /**
     * Guards displayForms and is cleared on every swipe refresh, so the next result gets drawn.
     */
    private var listShown = false

    private lateinit var presenter: FormsPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.forms_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text =
            getString(R.string.navigation_forms)

        // A fresh presenter is bound to each new view, and initView uses it, so attachView must
        // come before initView runs.
        presenter = FormsPresenter()
        presenter.attachView(
            this,
            requireContext(),
            applicationActivity.db
        )
    }

    override fun initView() {
        // The first load shows the progress bar; a refresh passes false because the
        // SwipeRefreshLayout shows its own spinner.
        presenter.getForms(true)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                listShown = false
                presenter.getForms(false)
            }
    }

    override fun displayForms(activeSurveyList: List<ActiveSurvey>) {
        if (!listShown) {
            // Each result gets a new adapter instead of updating the old one; a form with a null
            // name is opened with an empty title.
            val adapter = FormsAdapter(
                context = requireContext(),
                surveys = activeSurveyList,
                onClick = {
                    applicationActivity.switchContent(SurveysFragment.newInstance(it, it.name ?: ""))
                }
            )
            // Both loading indicators are turned off, whichever one started the load.
            isProgressBarVisible(false)
            stopRefreshing()

            requireView().findViewById<RecyclerView>(R.id.rvForms)?.apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
                // Keeps one touch sequence from being split across two rows, so multi-touch cannot
                // open two forms at once.
                isMotionEventSplittingEnabled = false
            }
        }
    }

    override fun stopRefreshing() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    override fun onClick(v: View?) {
    }
}
