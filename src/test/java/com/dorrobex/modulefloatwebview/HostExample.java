/*
 * Runs a module on Robolectric the way a page would. It builds an Activity and a page, loads the
 * module class named by -Dmodule or else by the class field of module.json, and replays the calls
 * file line by line. Each line is a permission switch (allow or deny), a drag of a named window,
 * or a method name followed by its JSON. After each line the main looper is idled and the applied
 * state of every registered window is printed. drag and applied also serve DomeTest.
 */
package com.dorrobex.modulefloatwebview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowManager;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Does the engine's part, and no more, on Robolectric (the device): loads the module and runs a page's calls.
 * mvn -B -q test -Dtest=HostExample -Dcalls=FILE [-Dmodule=CLASS]
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UZWebView page = new UZWebView(activity);
        String moduleClass = System.getProperty("module", "");
        if (moduleClass.isEmpty()) {
            try (InputStream in = getClass().getResourceAsStream("/module.json")) {
                moduleClass = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("class");
            }
        }
        // The module needs a public constructor that takes a UZWebView.
        UZModule module = (UZModule) Class.forName(moduleClass).getConstructor(UZWebView.class).newInstance(page);

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Splits off the first word and keeps the rest whole, so JSON with spaces stays one
            // argument: offset {name:'a', x:30} gives offset and the JSON. A blank line gives one
            // empty word and is skipped.
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (words[0].equals("allow") || words[0].equals("deny")) {
                // Both allow and deny deliver RESULT_OK to any pending request, so the module
                // learns the answer from the permission itself. Taking the pending request
                // consumes it, so each is delivered once. With none pending, only the permission
                // changes.
                ShadowSettings.setCanDrawOverlays(words[0].equals("allow"));
                ShadowActivity.IntentForResult pending = shadowOf(activity).getNextStartedActivityForResult();
                if (pending != null) {
                    module.onActivityResult(pending.requestCode, Activity.RESULT_OK, null);
                }
            } else if (words[0].equals("drag")) {
                // The line format is drag NAME X1 Y1 X2 Y2, in screen pixels.
                String[] drag = words[1].split("\\s+");
                FloatWebView window = FloatWebView.windowList.get(drag[0]);
                if (window == null) {
                    System.out.println("no window " + drag[0]);
                } else {
                    drag(window, Float.parseFloat(drag[1]), Float.parseFloat(drag[2]),
                            Float.parseFloat(drag[3]), Float.parseFloat(drag[4]));
                }
            } else {
                String method = words[0];
                // A method with no arguments gets {}, and answers print as method -> JSON.
                UZModuleContext call = new UZModuleContext(words.length > 1 ? words[1] : "{}",
                        ret -> System.out.println(method + " -> " + ret));
                // Any public jsmethod_ method taking a UZModuleContext can be called by name.
                module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, call);
            }
            // Lets posted work such as attaching run, so the printed state is current.
            shadowOf(Looper.getMainLooper()).idle();
            for (Map.Entry<String, FloatWebView> window : FloatWebView.windowList.entrySet()) {
                System.out.println("  " + describe(window.getKey(), window.getValue()));
            }
        }
    }

    /** A finger pressing on the window at x1,y1, moving to x2,y2 and lifting. */
    static void drag(FloatWebView window, float x1, float y1, float x2, float y2) {
        // All three events share one down time, and UP repeats the MOVE position, so lifting adds
        // no travel.
        long time = SystemClock.uptimeMillis();
        window.webView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1, y1, 0));
        window.webView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        window.webView.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** The window's attributes as the window manager has applied them. */
    static WindowManager.LayoutParams applied(FloatWebView window) {
        // Reads the attributes held by the window's ViewRootImpl, which change only through
        // addView and updateViewLayout. Call this only while the window is added, since only then
        // is the parent that root.
        return ((ViewRootImpl) window.webView.getParent()).mWindowAttributes;
    }

    /**
     * Prints one line per window, with each flag shown the positive way; for example, touchable is
     * true when FLAG_NOT_TOUCHABLE is clear.
     */
    private static String describe(String name, FloatWebView window) {
        WindowManager.LayoutParams params = applied(window);
        return name + ": x=" + params.x + " y=" + params.y
                + " w=" + size(params.width) + " h=" + size(params.height)
                + " gravity=" + (params.gravity == Gravity.CENTER ? "center" : "top-left")
                + " shown=" + (window.webView.getVisibility() == View.VISIBLE)
                + " touchable=" + ((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0)
                + " focusable=" + ((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0)
                + " keptOnScreen=" + ((params.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0)
                + " url=" + shadowOf(window.webView).getLastLoadedUrl()
                + " script=" + shadowOf(window.webView).getLastEvaluatedJavascript();
    }

    private static String size(int px) {
        // WRAP_CONTENT prints as wrap, and other sizes print as pixels.
        return px == WindowManager.LayoutParams.WRAP_CONTENT ? "wrap" : String.valueOf(px);
    }
}
