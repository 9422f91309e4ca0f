// Stand-in for the engine (a host program that can't be had and is not rebuilt): the base of a module that a page calls.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    /** The page's Activity. */
    public Activity context() {
        return (Activity) webView.getContext();
    }

    /** The engine hands the result to onActivityResult when the started screen returns. */
    public void startActivityForResult(Intent intent, int requestCode) {
        context().startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Turns an app path (widget://…) into a URL the WebView loads; a full URL stays as it is. */
    public String makeRealPath(String path) {
        if (path.startsWith("widget://")) {
            return "file:///android_asset/widget/" + path.substring("widget://".length());
        }
        return path;
    }

    /** The app config's value; this stand-in has no app config. */
    public String getFeatureValue(String feature, String param) {
        return "";
    }
}
