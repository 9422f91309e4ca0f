// Stand-in for the engine (a host program that can't be had and is not rebuilt): told when a request ends.
package com.uzmap.pkg.uzkit.request;

public interface RequestCallback {

    void onFinish(HttpResult result);
}
