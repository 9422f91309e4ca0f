// Stand-in for the engine (a host program that can't be had and is not rebuilt): one call of a page, its JSON parameters and its callback.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Consumer;

public class UZModuleContext {

    private final JSONObject params;
    private Consumer<JSONObject> callback;

    public UZModuleContext(String json, Consumer<JSONObject> callback) throws JSONException {
        this.params = new JSONObject(json);
        this.callback = callback;
    }

    public String optString(String name, String fallback) {
        return params.optString(name, fallback);
    }

    public int optInt(String name, int fallback) {
        return params.optInt(name, fallback);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return params.optBoolean(name, fallback);
    }

    /** Hands ret to the page's callback; with delete the callback is dropped and later answers go nowhere. */
    public void success(JSONObject ret, boolean delete) {
        if (callback != null) {
            callback.accept(ret);
        }
        if (delete) {
            callback = null;
        }
    }
}
