/*
 * Scanning screen that reads codes from three sources: a camera preview limited to EAN-13 and QR,
 * a text field submitted with the Go editor action, and handheld barcode events passed to
 * onBarcodeEvent. Each non-empty code goes to ScannerPresenter.isBarcodeValid. A false result
 * shows an invalid-code dialog, and a true result clears the input field. The ScannerContract.View
 * methods below hide the progress bar and then either switch to a follow-up fragment or show an
 * error dialog. The camera scanner is built only on non-handheld devices that hold the camera
 * permission; it is restarted in onResume and released in onPause.
 */
package pl.selvario.enspectme.app.ui.view.main.scanner

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.google.zxing.BarcodeFormat
import com.honeywell.aidc.BarcodeReadEvent

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.add_points.AddPointsFragment
import pl.selvario.enspectme.app.ui.view.main.add_prize.AddPrizeFragment
import pl.selvario.enspectme.app.ui.view.main.use_coupon.UseCouponErrorFragment
import pl.selvario.enspectme.app.ui.view.main.use_coupon.UseCouponFragment
import pl.selvario.enspectme.app.ui.view.main.use_external_coupon.UseExternalCouponFragment
import pl.selvario.enspectme.app.ui.view.main.use_points.UsePointsFragment
import pl.selvario.enspectme.app.ui.widget.CustomEditText
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.showAlertDialog
import pl.selvario.enspectme.app.util.toast
import pl.selvario.enspectme.domain.methods.response.ExternalVoucher
import pl.selvario.enspectme.domain.utils.ParkingApiUtils
import pl.selvario.enspectme.domain.utils.SystemUtils
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage

class ScannerFragment : BaseApplicationFragment(), ScannerContract.View {

    /**
     * Created in onViewCreated; every validation path below calls it, so the listeners rely on
     * onViewCreated having run.
     */
    private lateinit var presenter: ScannerPresenter
    /**
     * Assigned only in initBarcodeScanner, so on handheld devices, or before camera permission is
     * granted, it stays uninitialized; every other use checks isInitialized first.
     */
    private lateinit var codeScanner: CodeScanner

    companion object {
        /**
         * Built by creating a throwaway instance just to read its simple name.
         */
        val TAG = ScannerFragment().getSimpleName()

        /**
         * Request code that onRequestPermissionsResult matches to route the camera permission
         * answer.
         */
        const val PERMISSIONS_REQUEST_CAMERA = 100
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
        : View? {
        return inflater.inflate(R.layout.scanner_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar belongs to the host activity's layout, so it is looked up through
        // applicationActivity, not this fragment's view.
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.scan_barcode)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))

        presenter = ScannerPresenter()
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    /**
     * On handheld devices only the hardware-scan visuals are shown. Otherwise the camera view is
     * revealed, and the scanner is either built now or, if permission is missing, after
     * onRequestPermissionsResult. The text field is wired in both cases.
     */
    override fun initView() {
        if (SystemUtils.isHandheldDevice())
            initHandheldViews()
        else {
            view?.findViewById<CodeScannerView>(R.id.scanner_view)?.visibility = View.VISIBLE

            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED)
                requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
            else
                initBarcodeScanner()
        }
        initEditTextView()
    }

    /**
     * Changes only colours and visibility and creates no camera object, so codeScanner stays
     * uninitialized on these devices.
     */
    private fun initHandheldViews() {
        view?.findViewById<CustomEditText>(R.id.etScanInput)?.run {
            // context!! throws if the fragment is no longer attached.
            setBackgroundColor(ContextCompat.getColor(this@ScannerFragment.context!!, R.color.app_white))
        }
        view?.findViewById<ConstraintLayout>(R.id.clMainScanner)?.run {
            setBackgroundColor(ContextCompat.getColor(this@ScannerFragment.context!!, R.color.app_blue))
        }
        view?.findViewById<LottieAnimationView>(R.id.laScanning)?.run {
            visibility = View.VISIBLE
        }
        view?.findViewById<TextView>(R.id.tvInfo)?.run {
            visibility = View.VISIBLE
        }
    }

    /**
     * Inside requireActivity().run, `this` is the activity, so CodeScanner gets the activity as
     * its context and runOnUiThread is the activity's; `view` still refers to the fragment's root
     * view.
     */
    private fun initBarcodeScanner() {
        requireActivity().run {
            // view!! throws if called after the fragment's view is destroyed.
            codeScanner = CodeScanner(this, view!!.findViewById(R.id.scanner_view))
            codeScanner.formats = listOf(
                BarcodeFormat.EAN_13,
                BarcodeFormat.QR_CODE
            )
            // Decode results are moved onto the UI thread before any dialog or view is touched.
            codeScanner.decodeCallback = DecodeCallback {
                runOnUiThread {
                    if (!presenter.isBarcodeValid(it.text)) {
                        showAlertDialog {
                            setTitle(getString(R.string.scanner_invalid_qr))
                            positiveButton {
                                restartTimer()
                            }
                        }
                    } else {
                        view?.findViewById<CustomEditText>(R.id.etScanInput)?.text?.clear()
                    }
                }
            }
            codeScanner.startPreview()
            // A view holds one click listener, so whichever is set last wins between this one and
            // the one in initEditTextView. When permission arrives later through
            // onRequestPermissionsResult, this one replaces the listener that also clears the
            // field's focus.
            view?.findViewById<CodeScannerView>(R.id.scanner_view)?.setOnClickListener {
                codeScanner.startPreview()
            }
        }
    }

    private fun initEditTextView() {
        view?.findViewById<CustomEditText>(R.id.etScanInput)?.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    // Leaving the field calls restartTimer, which is a no-op in this class.
                    restartTimer()
                }
            }

        view?.findViewById<CodeScannerView>(R.id.scanner_view)?.setOnClickListener {
            view?.findViewById<CustomEditText>(R.id.etScanInput)?.clearFocus()
            // Taps reach here on handheld devices and before permission too, so the preview is
            // only restarted if the scanner exists.
            if (::codeScanner.isInitialized)
                codeScanner.startPreview()
        }

        view?.findViewById<CustomEditText>(R.id.etScanInput)?.run {
                // Typed codes are submitted with the Go action and checked the same way as camera
                // reads.
                setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (!presenter.isBarcodeValid(view?.findViewById<CustomEditText>(R.id.etScanInput)?.text.toString())) {
                        showAlertDialog {
                            setTitle(getString(R.string.scanner_invalid_qr))
                            positiveButton {
                                restartTimer()
                            }
                        }
                    } else {
                        view?.findViewById<CustomEditText>(R.id.etScanInput)?.text?.clear()
                    }
                }
                // Returning false leaves the editor action unconsumed, so the default handling for
                // it still runs.
                false
            })
        }
    }

    /**
     * Generic internal-error dialog. The progress bar is hidden first so it does not stay visible
     * behind the dialog.
     */
    override fun showAlertDialog() {
        isProgressBarVisible(false)
        showAlertDialog {
            setTitle(getString(R.string.kSSCodeInternalError))
            positiveButton {
                restartTimer()
            }
        }
    }

    override fun showAlertDialogCustom(text: String) {
        isProgressBarVisible(false)
        // barcodeReader is nullable, so the bad-read signal is skipped when no hardware reader is
        // present.
        applicationActivity.barcodeReader?.notify("badRead")
        showAlertDialog {
            setTitle(text)
            positiveButton {
                restartTimer()
            }
        }
    }

    /**
     * Overloads are chosen by their arguments: a guest ID alone opens the add-points screen, and
     * guest plus prize opens the add-prize screen.
     */
    override fun changeFragment(loyaltyGuestID: Long) {
        isProgressBarVisible(false)
        applicationActivity.switchContent(
            AddPointsFragment.newInstance(loyaltyGuestID))
    }

    override fun changeFragment(loyaltyGuestID: Long, prizeID: Long) {
        isProgressBarVisible(false)
        applicationActivity.switchContent(
            AddPrizeFragment.newInstance(loyaltyGuestID, prizeID))
    }

    override fun changeFragmentConsumePoints(loyaltyGuestID: Long, points: Long) {
        isProgressBarVisible(false)
        applicationActivity.switchContent(
            UsePointsFragment.newInstance(loyaltyGuestID, points))
    }

    override fun changeFragmentConsumeCoupon(
        coupon: GeneratedCoupons,
        currency: String,
        voucherConfigLanguage: VoucherConfigLanguage,
        guestId: Int,
        locationId: Int,
        couponHash: String,
        status: Int
    ) {
        isProgressBarVisible(false)
        // The activity-level isScanned flag lets only the first call open the coupon screen. For
        // example, if two reads of one code arrive before navigation, the first sets the flag and
        // navigates, and the second only hides the progress bar.
        if (!applicationActivity.isScanned) {
            applicationActivity.isScanned = true
            // Handheld devices use addContent, while other devices use switchContent.
            if (SystemUtils.isHandheldDevice())
                applicationActivity.addContent(
                    UseCouponFragment.newInstance(
                        coupon,
                        currency,
                        guestId,
                        locationId,
                        couponHash,
                        status
                    )
                )
            else applicationActivity.switchContent(
                UseCouponFragment.newInstance(coupon, currency, guestId, locationId, couponHash, status))
        }
    }

    override fun changeFragmentExternalConsumeCoupon(
        externalVoucher: ExternalVoucher?,
        voucherCode: String,
        parkingVoucher: ParkingApiUtils.ParkingVoucher?
    ) {
        isProgressBarVisible(false)
        // Uses the same isScanned guard and the same device split as changeFragmentConsumeCoupon.
        if (!applicationActivity.isScanned) {
            applicationActivity.isScanned = true
            if (SystemUtils.isHandheldDevice())
                applicationActivity.addContent(
                    UseExternalCouponFragment.newInstance(
                        externalVoucher,
                        voucherCode,
                        parkingVoucher
                    )
                )
            else applicationActivity.switchContent(
                UseExternalCouponFragment.newInstance(externalVoucher, voucherCode, parkingVoucher))
        }
    }

    override fun changeFragmentErrorCoupon(
        status: Int,
        statusMessage: String,
        guestId: Int,
        voucherCode: String,
        accountId: Int,
        locationId: Int,
        locationsName: MutableList<String>?,
        coupon: GeneratedCoupons?
    ) {
        isProgressBarVisible(false)
        // The error screen has no isScanned guard and always uses switchContent, whatever the
        // device.
        applicationActivity.switchContent(
            UseCouponErrorFragment.newInstance(
                status,
                statusMessage,
                guestId,
                voucherCode,
                accountId,
                locationId,
                locationsName,
                coupon
            )
        )

    }

    /**
     * Intentionally empty; every dialog button and the focus listener call it.
     */
    override fun restartTimer() {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when(requestCode) {
            PERMISSIONS_REQUEST_CAMERA -> {
                // An empty grantResults, as when the request is interrupted, is treated the same
                // as a denial and only shows a toast.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    initBarcodeScanner()
                else
                    toast(getString(R.string.permission_camera))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (::codeScanner.isInitialized)
            codeScanner.startPreview()
    }

    override fun onPause() {
        if (::codeScanner.isInitialized)
            // The camera is released before super.onPause so it is freed while the fragment leaves
            // the foreground; onResume starts it again.
            codeScanner.releaseResources()
        super.onPause()
    }

    /**
     * Entry point for reads from the handheld reader; it is called from outside this class and
     * does not use the camera path.
     */
    fun onBarcodeEvent(result: BarcodeReadEvent?) {
        // isNullOrEmpty is true for a null event, null data or an empty string, so all three show
        // the invalid-code dialog.
        if (result?.barcodeData.isNullOrEmpty()) {
            // isScanned is cleared so the next valid read can open a coupon screen again, and the
            // reader is told the read was bad.
            applicationActivity.isScanned = false
            applicationActivity.barcodeReader?.notify("badRead")
            showAlertDialog {
                setTitle(getString(R.string.scanner_invalid_qr))
                // Unlike the other dialogs, this button does nothing and does not call
                // restartTimer.
                positiveButton { }
            }
        }
        else {
            // The first branch covers a null result, so result!! cannot throw here.
            if (!presenter.isBarcodeValid(result!!.barcodeData)) {
                applicationActivity.isScanned = false
                applicationActivity.barcodeReader?.notify("badRead")
                showAlertDialog {
                    setTitle(getString(R.string.scanner_invalid_qr))
                    positiveButton { }
                }
            } else {
                view?.findViewById<CustomEditText>(R.id.etScanInput)?.text?.clear()
            }
        }
    }
}
