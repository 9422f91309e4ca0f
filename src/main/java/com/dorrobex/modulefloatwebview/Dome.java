/*
 * Bridges script calls to floating web view windows that are drawn over other apps.
 * jsmethod_create stores its call context, and on Android M and later it first checks the overlay
 * permission; if that is missing it opens the system settings screen, replies with a prompt
 * status, and resumes in onActivityResult once the user returns. create() then builds a
 * FloatWebView from the stored call's parameters. Every other handler looks up a window by name in
 * the static FloatWebView.windowList, applies one setting or action, and replies with status true
 * and "OK", or false and a not-found message.
 */
package com.dorrobex.modulefloatwebview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public jsmethod_ method is a script-callable entry point, and each one replies through the
 * UZModuleContext it receives.
 */
public class Dome extends UZModule {

    /**
     * Holds the context of the latest create call so that onActivityResult can finish that call
     * after the permission screen closes; a second create made before the first returns replaces
     * it.
     */
    private UZModuleContext createContext;
    /**
     * Passed to startActivityForResult and matched in onActivityResult, so the two only link up
     * while they share this value.
     */
    private final static int REQUEST_CODE = 0;

    public Dome(UZWebView webView) {
        super(webView);
    }

    /**
     * Called when the overlay permission screen closes; the result code is ignored and the
     * permission is checked again instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Below Android M no runtime check exists, so the code falls through straight to
                // create().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // If the user left without granting, the stored create call gets a
                    // failed-authorization reply and no window is built.
                    if (!Settings.canDrawOverlays(context())) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("status",false).put("msg", "授权失败");
                            createContext.success(obj, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                // Permission is now granted or not needed, so the window is built with the
                // parameters saved in createContext.
                create();
                break;
        }
    }

    /**
     * Reads everything from createContext, so jsmethod_create or onActivityResult must set that
     * field before this runs.
     */
    private void create() {
        JSONObject ret = new JSONObject();
        String name = createContext.optString("name", null);
		String uri=createContext.optString("url", null);
		String url=null;
        if(uri.indexOf("http://")==0){
			url=uri;
		}else{
			url=makeRealPath(uri);
		}
        FloatWebView window = new FloatWebView(context(), createContext, name, url);

        int w=createContext.optInt("w", 0);
        int h=createContext.optInt("h", 0);
        // A size is applied only when at least one side is nonzero; for example w=300, h=0 still
        // calls viewSize(300, 0), while 0 and 0 keep the default size.
        if(w!=0||h!=0){
            window.viewSize(w,h);
        }

        int x=createContext.optInt("x", 0);
        int y=createContext.optInt("y", 0);
        // Same rule as the size: an offset of x=0, y=0 is skipped, while x=0, y=40 is applied.
        if(x!=0||y!=0){
            window.offsetXY(x,y);
        }
        window.noTouch(createContext.optBoolean("noTouch",false));
        window.noLimit(createContext.optBoolean("noLimit",false));
        window.center(createContext.optBoolean("center",false));

        boolean followTouch=createContext.optBoolean("followTouch",false);
        // stickSide is read only when followTouch is true, so stickSide on its own has no effect
        // at creation.
        if(followTouch){
            window.followTouch(true);
            boolean stickSide=createContext.optBoolean("stickSide",false);
            if(stickSide){
                window.stickSide(true);
            }
        }
        try{
            ret.put("status",true).put("msg", "OK");
            createContext.success(ret, false);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * On Android M and later without overlay permission, this replies at once with a prompt status
     * and defers the build; otherwise it builds the window immediately.
     */
    public void jsmethod_create(UZModuleContext moduleContext) throws JSONException {
        createContext=moduleContext;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(!Settings.canDrawOverlays(context())){
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:"+context().getPackageName()));
                // Creation continues in onActivityResult under REQUEST_CODE, not here.
                startActivityForResult(intent, REQUEST_CODE);
                JSONObject obj = new JSONObject();
                obj.put("status",false).put("msg", "请授权");
                createContext.success(obj, false);
                return;
            }
        }

        create();
    }

    /**
     * Moves a named window to x, y, where missing values default to 0; an unknown name only
     * produces the not-found reply.
     */
    public void jsmethod_offset(UZModuleContext moduleContext) throws JSONException {
        JSONObject ret = new JSONObject();
        String name = moduleContext.optString("name", null);
        int x=moduleContext.optInt("x", 0);
        int y=moduleContext.optInt("y", 0);
        if(FloatWebView.windowList.containsKey(name)){
            FloatWebView window=FloatWebView.windowList.get(name);
            window.offsetXY(x,y);
            ret.put("status", true);
            ret.put("msg", "OK");
		}else{
            ret.put("status", false);
            ret.put("msg", "悬浮窗不存在");
        }
        moduleContext.success(ret, true);
    }

    /**
     * Unlike create, this passes w and h on even when both are 0.
     */
    public void jsmethod_size(UZModuleContext moduleContext) throws JSONException {
        JSONObject ret = new JSONObject();
        String name = moduleContext.optString("name", null);
        int w=moduleContext.optInt("w", 0);
        int h=moduleContext.optInt("h", 0);
        if(FloatWebView.windowList.containsKey(name)){
            FloatWebView window=FloatWebView.windowList.get(name);
            window.viewSize(w,h);
            ret.put("status", true);
            ret.put("msg", "OK");
		}else{
            ret.put("status", false);
            ret.put("msg", "悬浮窗不存在");
        }
        moduleContext.success(ret, true);
    }

    /**
     * The flag defaults to false, so a call without noTouch sets it to false rather than leaving
     * it unchanged.
     */
    public void jsmethod_noTouch(UZModuleContext moduleContext) throws JSONException {
        JSONObject ret = new JSONObject();
        String name = moduleContext.optString("name", null);
        if(FloatWebView.windowList.containsKey(name)){
            FloatWebView window=FloatWebView.windowList.get(name);
            window.noTouch(moduleContext.optBoolean("noTouch",false));
            ret.put("status", true);
            ret.put("msg", "OK");
		}else{
            ret.put("status", false);
            ret.put("msg", "悬浮窗不存在");
        }
        moduleContext.success(ret, true);
    }

    public void jsmethod_noLimit(UZModuleContext moduleContext) throws JSONException {
        JSONObject ret = new JSONObject();
        String name = moduleContext.optString("name", null);
        if(FloatWebView.windowList.containsKey(name)){
            FloatWebView window=FloatWebView.windowList.get(name);
            window.noLimit(moduleContext.optBoolean("noLimit",false));
            ret.put("status", true);
            ret.put("msg", "OK");
		}else{
            ret.put("status", false);
            ret.put("msg", "悬浮窗不存在");
        }
        moduleContext.success(ret, true);
    }

    public void jsmethod_center(UZModuleContext moduleContext) throws JSONException {
        JSONObject ret = new JSONObject();
        String name = moduleContext.optString("name", null);
        if(FloatWebView.windowList.containsKey(name)){
            FloatWebView window=FloatWebView.windowList.get(name);
            window.center(moduleContext.optBoolean("center",false));
            ret.put("status", true);
            ret.put("msg", "OK");
		}else{
            ret.put("status", false);
            ret.put("msg", "悬浮窗不存在");
        }
        moduleContext.success(ret, true);
    }

    /**
     * canFocus can only be set on an existing window, because create never reads it.
     */
    public void jsmethod_canFocus(UZModuleContext moduleContext) throws JSONException {
        JSONObject ret = new JSONObject();
        String name = moduleContext.optString("name", null);
        if(FloatWebView.windowList.containsKey(name)){
            FloatWebView window=FloatWebView.windowList.get(name);
            window.canFocus(moduleContext.optBoolean("canFocus",false));
            ret.put("status", true);
            ret.put("msg", "OK");
		}else{
            ret.put("status", false);
            ret.put("msg", "悬浮窗不存在");
        }
        moduleContext.success(ret, true);
    }

    /**
     * Unlike create, this does not touch stickSide.
     */
    public void jsmethod_followTouch(UZModuleContext moduleContext) throws JSONException {
        JSONObject ret = new JSONObject();
        String name = moduleContext.optString("name", null);
        if(FloatWebView.windowList.containsKey(name)){
            FloatWebView window=FloatWebView.windowList.get(name);
            window.followTouch(moduleContext.optBoolean("followTouch",false));
            ret.put("status", true);
            ret.put("msg", "OK");
		}else{
            ret.put("status", false);
            ret.put("msg", "悬浮窗不存在");
        }
        moduleContext.success(ret, true);
    }

    public void jsmethod_stickSide(UZModuleContext moduleContext) throws JSONException {
        JSONObject ret = new JSONObject();
        String name = moduleContext.optString("name", null);
        if(FloatWebView.windowList.containsKey(name)){
            FloatWebView window=FloatWebView.windowList.get(name);
            window.stickSide(moduleContext.optBoolean("stickSide",false));
            ret.put("status", true);
            ret.put("msg", "OK");
		}else{
            ret.put("status", false);
            ret.put("msg", "悬浮窗不存在");
        }
        moduleContext.success(ret, true);
    }

    public void jsmethod_show(UZModuleContext moduleContext) throws JSONException {
        JSONObject ret = new JSONObject();
        String name = moduleContext.optString("name", null);
        if(FloatWebView.windowList.containsKey(name)){
            FloatWebView window=FloatWebView.windowList.get(name);
            window.show();
            ret.put("status", true);
            ret.put("msg", "OK");
		}else{
            ret.put("status", false);
            ret.put("msg", "悬浮窗不存在");
        }
        moduleContext.success(ret, true);
    }

    public void jsmethod_hide(UZModuleContext moduleContext) throws JSONException {
        JSONObject ret = new JSONObject();
        String name = moduleContext.optString("name", null);
        if(FloatWebView.windowList.containsKey(name)){
            FloatWebView window=FloatWebView.windowList.get(name);
            window.hide();
            ret.put("status", true);
            ret.put("msg", "OK");
		}else{
            ret.put("status", false);
            ret.put("msg", "悬浮窗不存在");
        }
        moduleContext.success(ret, true);
    }

    /**
     * Only window.remove() is called here, so whether the name stays in windowList depends on
     * FloatWebView.
     */
    public void jsmethod_remove(UZModuleContext moduleContext) throws JSONException {
        JSONObject ret = new JSONObject();
        String name = moduleContext.optString("name", null);
        if(FloatWebView.windowList.containsKey(name)){
            FloatWebView window=FloatWebView.windowList.get(name);
            window.remove();
            ret.put("status", true);
            ret.put("msg", "OK");
		}else{
            ret.put("status", false);
            ret.put("msg", "悬浮窗不存在");
        }
        moduleContext.success(ret, true);
    }
    /**
     * Runs script text inside a named window's web view; a missing jsstring still yields a success
     * reply with nothing run.
     */
    public void jsmethod_eval(UZModuleContext moduleContext) throws JSONException {
        JSONObject ret = new JSONObject();
        String name = moduleContext.optString("name", null);
        if(FloatWebView.windowList.containsKey(name)){
            FloatWebView window=FloatWebView.windowList.get(name);
            String jsstring = moduleContext.optString("jsstring", null);
            if (jsstring != null) {
                // Logs the script at error level whenever one is given.
                Log.e("jsstring",jsstring);
            }
            // evaluateJavascript exists from KitKat on; older versions fall back to loading a
            // javascript: URL, with a semicolon appended to the script.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                if (jsstring != null) {
                    window.webView.evaluateJavascript(jsstring,null);
                }
                
            } else {
                if (jsstring != null) {
                    window.webView.loadUrl("javascript:" + jsstring + ";");
                }
                    
            }
            ret.put("status", true);
            ret.put("msg", "OK");
        }else{
            ret.put("status", false);
            ret.put("msg", "悬浮窗不存在");
        }
        moduleContext.success(ret, true);
    }
}
