// Stand-in for the engine (a host program that can't be had and is not rebuilt): the outcome of a request.
package com.uzmap.pkg.uzkit.request;

public class HttpResult {

    private final int statusCode;
    public final String data;

    HttpResult(int statusCode, String data) {
        this.statusCode = statusCode;
        this.data = data;
    }

    public boolean success() {
        return statusCode >= 200 && statusCode < 300;
    }
}
