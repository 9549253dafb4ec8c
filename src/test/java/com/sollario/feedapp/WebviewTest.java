/*
 * Checks the webview screen under Robolectric. Each test launches it with an Intent carrying the
 * URL, customNavBar, webBrowser and cookies extras. It then inspects the WebView with id webview2
 * through its shadow. The tests cover settings and the cache mode by connectivity, and which
 * cookies are set for the URL. They also cover toolbar visibility and navigation in both toolbar
 * modes, and the handling of an SSL error. Navigation is seen through shadow history and the
 * counts of goBack and goForward calls, not through real page loads.
 */
package com.sollario.feedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sollario.feedapp.models.Cookies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

    /**
     * The host and path are chosen so that cookies can match or miss by domain and by path.
     */
    private static final String URL = "https://news.example.com/world/story";

    private static webview launch(boolean customNavBar, boolean webBrowser, ArrayList<Cookies> cookies) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), webview.class).putExtra("url", URL)
                .putExtra("customNavBar", customNavBar).putExtra("webBrowser", webBrowser).putExtra("cookies", cookies);
        // setup runs create, start and resume, so the views exist when this returns.
        return Robolectric.buildActivity(webview.class, intent).setup().get();
    }

    private static int cacheMode(boolean webBrowser) {
        // Each call launches a fresh screen, so the reading reflects the connectivity at that
        // launch.
        return ((WebView) launch(false, webBrowser, null).findViewById(R.id.webview2)).getSettings().getCacheMode();
    }

    // Two pages visited, the later one showing
    private static WebView webViewWithHistory(webview activity) {
        WebView webView = activity.findViewById(R.id.webview2);
        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).pushEntryToHistory(URL + "/next");
        return webView;
    }

    private static Cookies cookie(String name, String domain, String path) {
        Cookies cookie = new Cookies();
        // Name and value are the same string, so the expected header shows pairs of the form
        // name=name.
        cookie.name = cookie.value = name;
        cookie.domain = domain;
        cookie.path = path;
        return cookie;
    }

    @Test
    public void opensThePageWithItsSettings() {
        WebView webView = launch(false, false, null).findViewById(R.id.webview2);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN, webView.getSettings().getLayoutAlgorithm());
        // When online, webBrowser false gives LOAD_NO_CACHE and true gives LOAD_DEFAULT; when
        // offline, both give LOAD_CACHE_ELSE_NETWORK.
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
        assertEquals(WebSettings.LOAD_DEFAULT, cacheMode(true));
        // Clearing the active network makes later launches see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, cacheMode(true));
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, cacheMode(false));
    }

    @Test
    public void setsTheCookiesThatMatchTheUrl() {
        launch(false, false, new ArrayList<>(Arrays.asList(cookie("root", "example.com", "/"),
                cookie("inPath", "news.example.com", "/world"), cookie("otherPath", "news.example.com", "/sport"),
                cookie("otherDomain", "other.org", "/"), cookie("noPath", "example.com", null))));
        // A parent domain and a path prefix both match, and a null path is still accepted. /sport
        // and other.org are left out, and the header keeps list order.
        assertEquals("root=root; inPath=inPath; noPath=noPath", CookieManager.getInstance().getCookie(URL));
    }

    @Test
    public void customNavBarStepsThroughPagesAndCloses() {
        webview activity = launch(true, false, null);
        WebView webView = webViewWithHistory(activity);
        // With the custom bar, the toolbar back button is hidden, while previous, next and close
        // act.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_backBtn).getVisibility());
        activity.findViewById(R.id.toolbar_prevpage).performClick();
        activity.findViewById(R.id.toolbar_nextpage).performClick();
        // Each arrow click reaches the WebView exactly once.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(1, shadowOf(webView).getGoForwardInvocations());
        activity.findViewById(R.id.close_btn).performClick();
        // isFinishing shows that close ended the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backStepsThroughHistoryThenLeaves() {
        webview activity = launch(false, false, null);
        WebView webView = webViewWithHistory(activity);
        for (int id : new int[] {R.id.close_btn, R.id.toolbar_prevpage, R.id.toolbar_nextpage}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // While history remains, toolbar back steps back once instead of leaving.
        activity.findViewById(R.id.toolbar_backBtn).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // Once history has been stepped back, the up action finishes the screen.
        activity.onSupportNavigateUp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sslErrorCancelsTheLoadAndCancelLeaves() {
        webview activity = launch(false, false, null);
        WebView webView = activity.findViewById(R.id.webview2);
        // SslErrorHandler can't be built directly; the shadow instance records whether cancel was
        // called.
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        // Calls the installed client's handler directly with an untrusted-certificate error.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, URL));

        // The load is cancelled before any user choice, and then a warning dialog is shown.
        assertTrue(shadowOf(handler).wasCancelCalled());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.Warning), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.notification_error_ssl_cert_invalid), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's button handling is posted to the main looper, so idling lets finish take
        // effect.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
