// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: only the member
// the web view screen calls, and it does nothing.
package com.google.android.gms.ads;

import android.webkit.WebView;

public class MobileAds {
    /**
     * The SDK registers the view for in-app ads; nothing is registered here.
     */
    public static void registerWebView(WebView webView) {
    }
}
