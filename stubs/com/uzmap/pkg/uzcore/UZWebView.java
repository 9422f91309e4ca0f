// Stand-in for the engine (a host program that can't be had and is not rebuilt): the WebView that shows the app's page.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.webkit.WebView;

public class UZWebView extends WebView {

    public UZWebView(Activity activity) {
        super(activity);
    }
}
