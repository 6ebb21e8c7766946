/*
 * Fragment that only inflates the sacan_ready layout and adds no behaviour of its own.
 */
package pl.selvario.enspectme.app.ui.view.main.fragment

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.base.BaseFragment

class ScannReadyFragment : BaseFragment() {
    override fun layoutRes() = R.layout.sacan_ready

}
