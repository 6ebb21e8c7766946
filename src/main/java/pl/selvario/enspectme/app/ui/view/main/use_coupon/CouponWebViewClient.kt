package pl.selvario.enspectme.app.ui.view.main.use_coupon

import android.webkit.WebViewClient

/**
 * Keeps link navigation of the coupon's HTML content inside its WebView.
 */
class CouponWebViewClient : WebViewClient()
