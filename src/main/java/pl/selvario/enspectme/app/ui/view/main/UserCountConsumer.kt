package pl.selvario.enspectme.app.ui.view.main

import android.content.Intent
import io.reactivex.functions.Consumer
import pl.selvario.enspectme.app.ui.view.login.StartActivity

/**
 * Ends MainScreenActivity's configuration check: with a stored user the main screen is opened
 * again with its original intent; without one the flow goes back to StartActivity.
 */
internal class UserCountConsumer(private val activity: MainScreenActivity) : Consumer<Long> {
    override fun accept(count: Long) {
        if (count > 0) {
            activity.refreshApp()
        } else {
            activity.startActivity(Intent(activity.applicationContext, StartActivity::class.java))
            activity.finish()
        }
    }
}
