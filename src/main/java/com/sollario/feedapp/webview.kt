/*
 * Shows a URL passed in the intent inside a WebView activity. onCreate reads the url,
 * customNavBar, webBrowser and cookies extras and sets up the layout, toolbar and navigation
 * buttons. It then installs a WebViewClient, picks settings and a cache mode from the mode and
 * connectivity, and copies matching cookies into CookieManager. Last, it registers the view with
 * MobileAds and loads the page. Button clicks and the back key step through the WebView history
 * before closing. Every method that wraps its body in try/catch only prints the stack trace, so an
 * exception leaves the screen partly set up.
 */
package com.sollario.feedapp

import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.MobileAds
import com.sollario.feedapp.models.Cookies
import com.sollario.utilities.NetworkUtils
import kotlinx.android.synthetic.main.activity_webview.*

class webview : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {

            val webUrl = intent.extras?.getString("url")
            // customNavBar and webBrowser default to false and are null only when the intent has
            // no extras; the !! uses then throw into the surrounding catch.
            val customNavBar = intent.extras?.getBoolean("customNavBar",false)
            val webBrowser = intent.extras?.getBoolean("webBrowser",false)
            val cookies = intent.extras?.getSerializable("cookies")

            // setContentView has to come first because webview2, toolbar and the buttons are
            // looked up from this layout.
            setContentView(R.layout.activity_webview) //sets up the layout
            setupActionBar() //sets up the actionbar
            setupViews(customNavBar) //sets up the navigation buttons

            // The client routes certificate errors to handleSslError; the page start and finish
            // hooks only log the URL.
            webview2.webViewClient = object : WebViewClient() {
                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler,
                    error: SslError
                ) {
                    handleSslError(view, handler, error)
                }
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    Log.d("Robin","Page Loading "+url)
                }
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    Log.d("Robin","Page done "+url)
                }
            }
            webview2.settings.javaScriptCanOpenWindowsAutomatically = true
            webview2.settings.useWideViewPort = false
            webview2.settings.loadsImagesAutomatically = true
            // This LOAD_DEFAULT is replaced in both branches below.
            webview2.settings.cacheMode = WebSettings.LOAD_DEFAULT
            webview2.settings.domStorageEnabled = true
            webview2.settings.allowFileAccess = true
            webview2.settings.javaScriptEnabled = true
            webview2.settings.setSupportZoom(true)
            webview2.settings.builtInZoomControls = true
            webview2.settings.displayZoomControls = false
            webview2.settings.userAgentString =
                "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36"
            // offscreenPreRaster exists from API 23, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                webview2.settings.offscreenPreRaster = true
            }
            // Browser mode keeps normal caching when online, while the other mode lays pages out
            // in one column and skips the cache when online. Offline, both modes fall back to
            // cached copies.
            if(webBrowser!!){
                if(NetworkUtils.isConnected(this@webview)){
                    webview2.settings.cacheMode = WebSettings.LOAD_DEFAULT
                }else{
                    webview2.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                }
            }else{
                webview2.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                if(NetworkUtils.isConnected(this@webview)){
                    webview2.settings.cacheMode = WebSettings.LOAD_NO_CACHE
                }else{
                    webview2.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                }
            }
            // Each list item is cast to Cookies; any other type throws, and the catch then skips
            // loading the page.
            if(cookies is List<*>){
                for(item in cookies){
                    val jcookie = item as Cookies
                    if(jcookie.domain!=null && webUrl.toString().contains(jcookie.domain!!)){
                        if((jcookie.path!="/" && webUrl.toString().contains(jcookie.path?:"/")) || jcookie.path=="/"){
                            val cm = CookieManager.getInstance()
                            val name:String? = jcookie.name
                            val value:String? = jcookie.value
                            val sameSite:String? = jcookie.sameSite
                            val secure:String? = jcookie.secure
                            val expires:String? = jcookie.expires
                            val maxAge:String? = jcookie.maxAge
                            cm.acceptCookie()
                            // Values are stored against webUrl rather than the cookie's own
                            // domain. The attributes go in the same setCookie string.
                            var cookie = "$name=$value"
                            // Each non-null attribute is appended as "; key=value", so name a,
                            // value b and sameSite Lax give "a=b; sameSite=Lax".
                            if(sameSite!=null){
                                cookie += "; sameSite=$sameSite"
                            }
                            if(expires!=null){
                                cookie += "; expires=$expires"
                            }
                            if(secure!=null){
                                cookie += "; secure=$secure"
                            }
                            if(maxAge!=null){
                                cookie += "; Max-Age=$maxAge"
                            }
                            cm.setCookie(webUrl,cookie)
                            cm.setAcceptThirdPartyCookies(webview2,true)
                        }
                    }
                }
            }
            // Third-party cookies are enabled even when no cookies extra was given.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webview2, true)
            MobileAds.registerWebView(webview2)
            // The page loads only after the cookies are stored, so they are set before the first
            // request is made.
            webview2.loadUrl(webUrl.toString())
            // mixedContentMode exists from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webview2.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Makes the layout's toolbar the action bar, with no home or up button and an empty title.
    private fun setupActionBar() {
        try {
            //Setup ActionBar
            setSupportActionBar(toolbar)
            supportActionBar!!.setHomeButtonEnabled(false)
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            supportActionBar!!.title = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // true shows close, previous and next and hides back; false does the reverse. Hidden buttons
    // lose their listener, so only visible ones call onBtnClicked.
    private fun setupViews(customNavBar : Boolean?) {

        try {
            val btnListener:View.OnClickListener = View.OnClickListener {
                onBtnClicked(it)
            }

            if(customNavBar!!) {
                close_btn.setVisibility(View.VISIBLE)
                close_btn.setOnClickListener(btnListener)
                toolbar_prevpage.setVisibility(View.VISIBLE)
                toolbar_prevpage.setOnClickListener(btnListener)
                toolbar_nextpage.setVisibility(View.VISIBLE)
                toolbar_nextpage.setOnClickListener(btnListener)
                toolbar_backBtn.setVisibility(View.GONE)
                toolbar_backBtn.setOnClickListener(null)
            }else{
                close_btn.setVisibility(View.GONE)
                close_btn.setOnClickListener(null)
                toolbar_prevpage.setVisibility(View.GONE)
                toolbar_prevpage.setOnClickListener(null)
                toolbar_nextpage.setVisibility(View.GONE)
                toolbar_nextpage.setOnClickListener(null)
                toolbar_backBtn.setVisibility(View.VISIBLE)
                toolbar_backBtn.setOnClickListener(btnListener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun handleSslError(
        view: WebView?,
        handler: SslErrorHandler,
        error: SslError
    ) {
        try {
            // Cancelling the handler stops that load before the dialog is shown; the dialog's only
            // button closes the activity.
            handler.cancel()
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.Warning)
            builder.setMessage(R.string.notification_error_ssl_cert_invalid)
            builder.setNegativeButton(R.string.Cancel) { _, _ ->
                finish()
            }
            val dialog = builder.create()
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Dispatches on view id. Previous and next only move when the history allows, so at either end
    // they do nothing.
    private fun onBtnClicked(view: View) {
        try {
            when (view.getId()) {
                R.id.close_btn -> this.finish()
                R.id.toolbar_nextpage->
                    if (webview2 != null && webview2.canGoForward()) {
                        webview2.goForward()
                    }
                R.id.toolbar_prevpage ->
                    if (webview2 != null && webview2.canGoBack()) {
                        webview2.goBack()
                    }
                // Going through onBackPressed means this button first steps back in the WebView
                // history, the same as the device back key.
                R.id.toolbar_backBtn -> this.onBackPressed()
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //onSupportNavigateUp: is used to also handle the back event on the actionbar.
    //Here, we simply just call our back event
    override fun onSupportNavigateUp(): Boolean {
        this.onBackPressed()
        return true
    }


    //Handle back click from phone
    override fun onBackPressed() {
        // The WebView history is used up first; only when there is nothing to go back to does the
        // default back close the activity.
        if (webview2 != null && webview2.canGoBack()) {
            webview2.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
