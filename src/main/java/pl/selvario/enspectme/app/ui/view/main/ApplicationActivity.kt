/*
 * Hosts one of several screens in a single container, choosing the first fragment from the SCREEN
 * and OBJECT_ID intent extras, and drives a Honeywell barcode reader when opened on the scanner
 * screen of a handheld device. The reader is created asynchronously, claimed while the activity is
 * resumed, released on pause and closed on destroy. Each scan is routed by the fragment currently
 * on top: coupon screens may get a confirmation dialog, and any other screen passes the event to
 * the scanner fragment. Back presses are also routed by the top fragment's class name; they pop
 * the back stack and restore the toolbar state the revealed screen expects, or return to
 * MainScreenActivity when the stack is shallow.
 */
package pl.selvario.enspectme.app.ui.view.main

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.honeywell.aidc.AidcManager
import com.honeywell.aidc.BarcodeFailureEvent
import com.honeywell.aidc.BarcodeReadEvent
import com.honeywell.aidc.BarcodeReader
import com.honeywell.aidc.InvalidScannerNameException
import java.util.HashMap
import kotlinx.android.synthetic.main.main_activity.*
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.base.BaseActivity
import pl.selvario.enspectme.app.ui.view.main.add_points.AddPointsFragment
import pl.selvario.enspectme.app.ui.view.main.add_points_details.AddPointsDetailsFragment
import pl.selvario.enspectme.app.ui.view.main.add_prize.AddPrizeFragment
import pl.selvario.enspectme.app.ui.view.main.add_prize_details.AddPrizeDetailsFragment
import pl.selvario.enspectme.app.ui.view.main.chat_threads.ChatThreadsFragment
import pl.selvario.enspectme.app.ui.view.main.coupons.CouponsFragment
import pl.selvario.enspectme.app.ui.view.main.coupons_details.VoucherCouponFragment
import pl.selvario.enspectme.app.ui.view.main.forms.FormsFragment
import pl.selvario.enspectme.app.ui.view.main.news_list.NewsFragment
import pl.selvario.enspectme.app.ui.view.main.orders_list.OrdersListFragment
import pl.selvario.enspectme.app.ui.view.main.prizes.PrizesFragment
import pl.selvario.enspectme.app.ui.view.main.redeemedCoupons.RedeemedCouponsFragment
import pl.selvario.enspectme.app.ui.view.main.redeemedCoupons.RedeemedCouponsSettingsFragment
import pl.selvario.enspectme.app.ui.view.main.scanner.ScannerFragment
import pl.selvario.enspectme.app.ui.view.main.settings.SettingsFragment
import pl.selvario.enspectme.app.ui.view.main.soldCoupons.SoldCouponsFragment
import pl.selvario.enspectme.app.ui.view.main.surveys.SurveysFragment
import pl.selvario.enspectme.app.ui.view.main.transaction_history.TransactionHistoryFragment
import pl.selvario.enspectme.app.ui.view.main.use_coupon.UseCouponErrorFragment
import pl.selvario.enspectme.app.ui.view.main.use_coupon.UseCouponFragment
import pl.selvario.enspectme.app.ui.view.main.use_external_coupon.UseExternalCouponFragment
import pl.selvario.enspectme.app.util.KeyboardTools
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.app.util.then
import pl.selvario.enspectme.domain.utils.SystemUtils

/**
 * Receives scan events itself as the reader's listener and decides which fragment should handle
 * each one.
 */
class ApplicationActivity : BaseActivity(), BarcodeReader.BarcodeListener {

    /**
     * Stays null unless a reader was created, and is set back to null on destroy, so every use
     * goes through a safe call.
     */
    var barcodeReader: BarcodeReader? = null
    /**
     * Assigned only inside the AidcManager creation callback, so onDestroy checks isInitialized
     * before closing it.
     */
    private lateinit var barcodeManager: AidcManager

    /**
     * Cleared when leaving a coupon screen by back press; nothing in this class sets it to true.
     */
    var isScanned = false
    
    /**
     * Initialized only when the activity starts on SCANNER_VIEW; other code checks isInitialized
     * before forwarding scans to it.
     */
    private lateinit var scannerFragment: ScannerFragment
    
    companion object {
        /**
         * SCREEN and OBJECT_ID are intent extra keys; the numbered constants are the values SCREEN
         * may carry.
         */
        const val SCREEN = "SCREEN"
        const val OBJECT_ID = "OBJECT_ID"
        const val SCANNER_VIEW = 1
        const val SETTINGS_VIEW = 2
        const val PRIZES_VIEW = 3
        const val COUPONS_VIEW = 4
        const val COUPON_OFFERS_VIEW = 5
        const val COUPONS_SOLD_VIEW = 6
        const val FORMS_VIEW = 7
        const val CHAT_VIEW = 8
        const val ORDERS_LIST = 9
        const val NEWS_VIEW = 10
    }
    
    /**
     * Builds the toolbar, then shows the fragment chosen by the launch intent.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        toolbar.setNavigationIcon(R.drawable.ic_icon_back)
        // Routes the toolbar arrow through the same back logic as the system back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }

        run {
            // A missing SCREEN extra defaults to the scanner screen, and a missing OBJECT_ID gives
            // -1, which means no specific object.
            val intentValue = intent.getIntExtra(SCREEN, SCANNER_VIEW)
            val objectId = intent.getIntExtra(OBJECT_ID, -1)

            // A SCREEN value that matches no branch switches in no fragment, so the container
            // stays empty.
            when (intentValue) {
                SCANNER_VIEW -> {
                    // The reader is only needed for scanning on a handheld device; on other
                    // devices barcodeReader stays null and every reader call below is skipped.
                    if (SystemUtils.isHandheldDevice()) createBarcodeReader()
                    scannerFragment = ScannerFragment()
                    switchContent(scannerFragment)
                }
                SETTINGS_VIEW -> switchContent(SettingsFragment())
                PRIZES_VIEW -> switchContent(PrizesFragment())
                COUPONS_VIEW -> switchContent(RedeemedCouponsFragment())
                COUPON_OFFERS_VIEW -> switchContent(CouponsFragment())
                COUPONS_SOLD_VIEW -> switchContent(SoldCouponsFragment())
                FORMS_VIEW -> switchContent(FormsFragment())
                CHAT_VIEW -> switchContent(ChatThreadsFragment())
                // For example, SCREEN 9 with OBJECT_ID 42 opens
                // OrdersListFragment.newInstance(42), while SCREEN 9 with no OBJECT_ID opens a
                // plain OrdersListFragment.
                ORDERS_LIST -> {
                    if (objectId != -1) switchContent(OrdersListFragment.newInstance(objectId)) else switchContent(OrdersListFragment())
                }
                NEWS_VIEW -> {
                    if (objectId != -1) switchContent(NewsFragment.newInstance(objectId)) else switchContent(NewsFragment())
                }
            }
        }
    }
    /**
     * Both helpers pass the clContainer view's id to the BaseActivity overloads.
     */
    fun switchContent(fragment: Fragment) = switchContent(clContainer.id, fragment)

    fun addContent(fragment: Fragment) = addContent(clContainer.id, fragment)
    
    private fun createBarcodeReader() {
        // The lambda runs once the manager has been created, and only then can a reader be
        // requested from it.
        AidcManager.create(this) { aidcManager ->
            barcodeManager = aidcManager
            // Both catch blocks only print the stack trace, leaving barcodeReader null so the
            // setup posted below skips every step.
            try {
                barcodeReader = barcodeManager.createBarcodeReader()
            } catch (e: InvalidScannerNameException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            
            // The listener, properties and claim are applied once the reader exists. If creating
            // it failed, barcodeReader is null and they are all skipped.
            Handler(Looper.getMainLooper()).post {
            barcodeReader?.addBarcodeListener(this)
            val properties = HashMap<String, Any>()
            // Transmits the EAN-13 check digit and turns on good-read and bad-read notifications;
            // onBarcodeEvent also raises the bad-read notification itself.
            properties["DEC_EAN13_CHECK_DIGIT_TRANSMIT"] = true
            properties["NTF_GOOD_READ_ENABLED"] = true
            properties["NTF_BAD_READ_ENABLED"] = true
            
            barcodeReader?.setProperties(properties)
            // The reader delivers scans only while claimed, and onResume claims it again after
            // each pause.
            barcodeReader?.claim()
            }
        }
    }
    
    /**
     * Shows or hides the loading indicator and blocks or restores input on the coordinator layout
     * and its direct children.
     */
    fun changeProgressBarVisibility(isVisible: Boolean) {
        // then yields View.VISIBLE for true and null for false, so false falls through to
        // View.GONE.
        progressBar.visibility = isVisible.then(View.VISIBLE) ?: View.GONE
        
        if (isVisible) {
            lottieAnimation?.playAnimation()
            
            // The loop runs from childCount down to 0, and getChildAt gives null for an index with
            // no child, which the safe calls skip.
            for (i in coordinatorID.childCount downTo 0) {
                val child = coordinatorID.getChildAt(i)
                child?.isEnabled = false
                child?.isClickable = false
            }
            
            coordinatorID?.isClickable = false
            coordinatorID?.isEnabled = false
            
        } else {
            lottieAnimation?.cancelAnimation()
            
            for (i in coordinatorID.childCount downTo 0) {
                val child = coordinatorID.getChildAt(i)
                child?.isEnabled = true
                child?.isClickable = true
            }
            
            coordinatorID?.isClickable = true
            coordinatorID?.isEnabled = true
        }
    }
    
    /**
     * Clearing the icon hides the back arrow; removeCancelFromToolbar and later back handling
     * restore it.
     */
    fun removeNavigationIcon() {
        toolbar.navigationIcon = null
    }
    
    /**
     * Restores the back arrow and hides the cancel view, undoing the toolbar state used by the
     * add-points and add-prize screens.
     */
    fun removeCancelFromToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_icon_back)
        toolbar_cancel.visibility = View.GONE
    }
    
    /**
     * Empties both the custom title view and the toolbar's own title, and resets their text
     * colours.
     */
    fun removeToolbarTitle() {
        toolbar_title.text = ""
        toolbar_title.setTextColor(ContextCompat.getColor(this, R.color.button_color))
        toolbar.title = ""
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.font_color))
    }
    
    fun removeToolbarFilterIcon() {
        // The filter and warning icons are looked up inside the title view, and the safe call
        // skips screens where the icon is absent.
        toolbar_title.findViewById<AppCompatImageView>(R.id.ivFilter)?.visibility = View.GONE
    }
    
    fun removeToolbarWarningIcon() {
        toolbar_title.findViewById<AppCompatImageView>(R.id.ivWarning)?.visibility = View.GONE
    }
    
    fun changeKeyboardVisibility(isVisible: Boolean) {
        if (isVisible) KeyboardTools.showSoftKeyboard(this)
        else KeyboardTools.hideSoftKeyboard(this)
    }
    
    /**
     * Decides by comparing the top fragment's simple class name, case-insensitively, against names
     * taken from new fragment instances, and then by back stack depth.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
    
        showELog("BackStackEntry: ${supportFragmentManager.backStackEntryCount}")
        
        val currentFragment = getTopFragment(supportFragmentManager)
        
        // This first pass only tidies the toolbar the current screen set up; the stack is handled
        // afterwards.
        when {
            currentFragment?.javaClass?.simpleName.equals(TransactionHistoryFragment().getSimpleName(), ignoreCase = true) -> {
                removeToolbarTitle()
            }
            currentFragment?.javaClass?.simpleName.equals(AddPrizeFragment().getSimpleName(), ignoreCase = true) -> {
                removeCancelFromToolbar()
            }
            currentFragment?.javaClass?.simpleName.equals(AddPointsFragment().getSimpleName(), ignoreCase = true) -> {
                removeCancelFromToolbar()
            }
        }
        
        // Two or more entries leave a screen to go back to; one or none send the user to
        // MainScreenActivity.
        if (supportFragmentManager.backStackEntryCount > 1) {
            // On the points and prize detail screens the empty branches swallow the back press:
            // nothing is popped and the activity stays.
            if(currentFragment?.javaClass?.simpleName.equals(AddPointsDetailsFragment().getSimpleName(), ignoreCase = true)) {
            } else if(currentFragment?.javaClass?.simpleName.equals(AddPrizeDetailsFragment().getSimpleName(), ignoreCase = true)) {
            } else if(currentFragment?.javaClass?.simpleName.equals(VoucherCouponFragment().getSimpleName(), ignoreCase = true)) {
                // finish() only marks the activity for finishing, so startActivity afterwards
                // still launches from this context.
                val intent = Intent(this, MainScreenActivity::class.java)
                finish()
                startActivity(intent)
            } else if(currentFragment?.javaClass?.simpleName.equals(UseCouponErrorFragment().getSimpleName(), ignoreCase = true)) {
                val intent = Intent(this, MainScreenActivity::class.java)
                finish()
                startActivity(intent)
            } else if(currentFragment?.javaClass?.simpleName.equals(SurveysFragment().getSimpleName(), ignoreCase = true)) {
                // The survey fragment decides whether leaving is allowed, and the callback acts
                // only when it passes true.
                if (currentFragment is SurveysFragment) {
                    currentFragment.onSurveyBackPressed {
                        if (it) {
                            // Puts back the default toolbar arrow handler before leaving the
                            // survey.
                            toolbar.setNavigationOnClickListener { onBackPressed() }

                            val intent = Intent(this, MainScreenActivity::class.java)
                            finish()
                            startActivity(intent)
                        }
                    }
                }
            } else if (currentFragment?.javaClass?.simpleName.equals(UseCouponFragment().getSimpleName(), ignoreCase = true) || 
                currentFragment?.javaClass?.simpleName.equals(UseExternalCouponFragment().getSimpleName(), ignoreCase = true)) {
                
                // Leaving a coupon screen returns to scanning, so the toolbar is reset to the scan
                // title and the scanned flag is cleared.
                supportFragmentManager.popBackStack()
                
                removeToolbarTitle()
                removeNavigationIcon()
                toolbar_cancel.visibility = View.GONE
                toolbar.setNavigationIcon(R.drawable.ic_icon_back)
                toolbar_title.text = this.getString(R.string.scan_barcode)
                toolbar_title.setTextColor(ContextCompat.getColor(this, R.color.font_color))
                isScanned = false
            } else {
                // popBackStack is asynchronous, so the lookup on the next line runs before the pop
                // has been applied.
                supportFragmentManager.popBackStack()

                val previousFragment = getPreviousFragment(supportFragmentManager)
    
                // Restores the toolbar state of the screen named by getPreviousFragment, for
                // example showing the cancel view again for the add-points and add-prize screens.
                when {
                    previousFragment?.getSimpleName().equals(AddPrizeFragment().getSimpleName(), ignoreCase = true) -> {
                        removeToolbarTitle()
                        removeNavigationIcon()
                        toolbar_cancel.visibility = View.VISIBLE
                    }
                    previousFragment?.getSimpleName().equals(AddPointsFragment().getSimpleName(), ignoreCase = true) -> {
                        removeToolbarTitle()
                        removeNavigationIcon()
                        toolbar_cancel.visibility = View.VISIBLE
                    }
                    previousFragment?.getSimpleName().equals(AddPointsDetailsFragment().getSimpleName(), ignoreCase = true) -> {
                        removeToolbarTitle()
                        removeNavigationIcon()
                        toolbar_cancel.visibility = View.GONE
                    }
                    previousFragment?.getSimpleName().equals(AddPrizeDetailsFragment().getSimpleName(), ignoreCase = true) -> {
                        removeToolbarTitle()
                        removeNavigationIcon()
                        toolbar_cancel.visibility = View.GONE
                    }
                    previousFragment?.getSimpleName().equals(CouponsFragment().getSimpleName(), ignoreCase = true) -> {
                        removeCancelFromToolbar()
                        // The coupons list gets its title text and colour set again here, since no
                        // other code in this class restores them.
                        toolbar_title.text = getString(R.string.navigation_coupons_offer)
                        toolbar_title.setTextColor(ContextCompat.getColor(this, R.color.font_color))
                    }
                    previousFragment?.getSimpleName().equals(RedeemedCouponsSettingsFragment().getSimpleName(), ignoreCase = true) -> {
                        removeCancelFromToolbar()
                        removeToolbarTitle()
                    }
                    previousFragment?.getSimpleName().equals(RedeemedCouponsFragment().getSimpleName(), ignoreCase = true) -> {
                        removeToolbarTitle()
                        removeToolbarFilterIcon()
                        removeToolbarWarningIcon()
                    }
                    previousFragment?.getSimpleName().equals(SoldCouponsFragment().getSimpleName(), ignoreCase = true) -> {
                        removeCancelFromToolbar()
                        removeToolbarFilterIcon()
                        removeToolbarWarningIcon()
                    }
                }
            }
        } else if (supportFragmentManager.backStackEntryCount == 1) {

            val intent = Intent(this, MainScreenActivity::class.java)
            finish()
            startActivity(intent)
        } else {
            val intent = Intent(this, MainScreenActivity::class.java)
            finish()
            startActivity(intent)
        }
    }

    /**
     * The reader is claimed before super.onResume and released before super.onPause, so it is held
     * only while this activity is in the foreground.
     */
    override fun onResume() {
        barcodeReader?.claim()
        super.onResume()
    }

    override fun onPause() {
        barcodeReader?.release()
        super.onPause()
    }

    /**
     * The listener is detached before the reader is closed, and the manager is closed last because
     * it created the reader.
     */
    override fun onDestroy() {
        barcodeReader?.removeBarcodeListener(this)
        barcodeReader?.close()
        barcodeReader = null
        if (this::barcodeManager.isInitialized) barcodeManager.close()
        super.onDestroy()
    }

    /**
     * Runs on the UI thread whatever thread delivers the event, because it reads the fragment
     * manager and may show a dialog.
     */
    override fun onBarcodeEvent(result: BarcodeReadEvent) {
        runOnUiThread {
            val currentFragment = getTopFragment(supportFragmentManager)
    
            val className = currentFragment?.javaClass?.simpleName
            
            // A scan on a coupon screen is handled according to whether that coupon has already
            // been redeemed.
            if (className.equals(UseCouponFragment().getSimpleName(), ignoreCase = true) ||
                className.equals(UseExternalCouponFragment().getSimpleName(), ignoreCase = true)) {
                var isValid = true
                
                if (className.equals(UseCouponFragment().getSimpleName(), ignoreCase = true)) {
                    if ((currentFragment as UseCouponFragment).isRedeemed) {
                        isValid = false
                    }
                } 
                if (className.equals(UseExternalCouponFragment().getSimpleName(), ignoreCase = true)) {
                    if ((currentFragment as UseExternalCouponFragment).isRedeemed) {
                        isValid = false
                    }
                }
                

                // isValid stays true while the shown coupon is not redeemed; the reader then gives
                // bad-read feedback and the user is asked whether to use the coupon.
                if (isValid) {
                    barcodeReader?.notify("badRead")
                    showDialog(getString(R.string.use_coupon_alert_not_redeemed_title),
                               getString(R.string.use_coupon_alert_not_redeemed_prompt),
                               getString(R.string.yes),
                               getString(R.string.no),
                               {
                                   // The top fragment is looked up again when the user confirms,
                                   // because the screen may have changed while the dialog was
                                   // open.
                                   val newFragment = getTopFragment(supportFragmentManager)
                                   
                                   if (newFragment?.javaClass?.simpleName?.equals(UseExternalCouponFragment().getSimpleName(), ignoreCase = true) == true) {
                                       (newFragment as UseExternalCouponFragment).useCoupon()
                                   }
                                   val newFragment2 = getTopFragment(supportFragmentManager)
                                   if (newFragment2?.javaClass?.simpleName?.equals(UseCouponFragment().getSimpleName(), ignoreCase = true) == true) {
                                       (newFragment2 as UseCouponFragment).useCoupon()
                                   }
                               })
                    
                } else {
                    // For a redeemed coupon, going back leaves the coupon screen, and the same
                    // read event is then handed to the scanner fragment.
                    onBackPressed()
                    scannerFragment.onBarcodeEvent(result)
                }
            } else {
                // On screens other than the coupon screens, a scan is forwarded only when the
                // scanner fragment exists, meaning the activity was launched on SCANNER_VIEW.
                if (this::scannerFragment.isInitialized) {
                    scannerFragment.onBarcodeEvent(result)
                }
            }
        }
    }
    
    override fun onFailureEvent(result: BarcodeFailureEvent?) {
        
    }
    
    /**
     * Shows a two-button dialog built from the confirm_email_dialog layout, with the window
     * background cleared so the layout's own shape shows.
     */
    @Suppress("DEPRECATION")
    internal fun showDialog(title: String, prompt: String, confirmText: String, cancelText: String, onClick: ((dialog: AlertDialog) -> Unit)? = null) {
        val v: View = LayoutInflater.from(this).inflate(R.layout.confirm_email_dialog, null)
        val dialog = AlertDialog.Builder(this).create()
        dialog.setView(v)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Some views are looked up through the pl.selvario.enspectme R class and others through
        // the app module's R class.
        v.findViewById<TextView>(pl.selvario.enspectme.R.id.tvCouponTitle).text = title
        v.findViewById<TextView>(R.id.tvPrompt).text = prompt
        v.findViewById<TextView>(R.id.tvConfirm).text = confirmText
        v.findViewById<TextView>(pl.selvario.enspectme.R.id.tvCancel).text = cancelText
        // Confirm dismisses the dialog before running onClick, so the callback gets an
        // already-dismissed dialog; cancel only dismisses.
        v.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            dialog.dismiss()
            if (onClick != null) {
                onClick(dialog)
            }
        }
        v.findViewById<View>(pl.selvario.enspectme.R.id.tvCancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}
