// Stand-in for the engine (a host program that can't be had and is not rebuilt): a GET request and its callbacks.
package com.uzmap.pkg.uzkit.request;

import java.util.ArrayList;
import java.util.List;

public class HttpGet {

    final String url;
    final List<RequestCallback> callbacks = new ArrayList<>();

    public HttpGet(String url) {
        this.url = url;
    }

    public void addCallback(RequestCallback callback) {
        callbacks.add(callback);
    }
}
