/*
 * Robolectric tests of the page calls made through Dome. Each test creates windows with
 * jsmethod_create, makes further calls by method name, and checks both the answer handed to the
 * callback and the window's state. Every answer is appended to answers, and assertAnswer checks
 * only the latest one. Window attributes are read through HostExample.applied, so they show what
 * the window manager received rather than what FloatWebView merely holds. setUp clears the static
 * window list, which would otherwise keep windows from earlier tests, and grants the overlay
 * permission.
 */
package com.dorrobex.modulefloatwebview;

import static com.dorrobex.modulefloatwebview.HostExample.applied;
import static com.dorrobex.modulefloatwebview.HostExample.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DomeTest {

    /**
     * Must match the display's widthPixels, which stick() measures against; the stick tests
     * compute their expected x from it.
     */
    private static final int SCREEN_WIDTH = 320;

    private final List<JSONObject> answers = new ArrayList<>();
    private Activity activity;
    private UZWebView page;
    private Dome dome;

    @Before
    public void setUp() {
        FloatWebView.windowList.clear();
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new UZWebView(activity);
        dome = new Dome(page);
    }

    /**
     * Parses relaxed JSON (single quotes, bare keys), which org.json accepts, and routes the
     * callback into answers.
     */
    private UZModuleContext call(String json) throws Exception {
        return new UZModuleContext(json, answers::add);
    }

    /**
     * A missing status reads as false, so an answer without one never passes as success.
     */
    private void assertAnswer(boolean status, String msg) {
        JSONObject last = answers.get(answers.size() - 1);
        assertEquals(status, last.optBoolean("status"));
        assertEquals(msg, last.optString("msg"));
    }

    /**
     * Requires success and returns the window named 'a' whatever the JSON says, so every caller
     * names its window 'a'.
     */
    private FloatWebView create(String json) throws Exception {
        dome.jsmethod_create(call(json));
        assertAnswer(true, "OK");
        return FloatWebView.windowList.get("a");
    }

    /**
     * Idles the main looper first, so posted window work such as attaching or detaching has run
     * before the check.
     */
    private static boolean attached(WebView view) {
        shadowOf(Looper.getMainLooper()).idle();
        return view.isAttachedToWindow();
    }

    @Test
    public void createShowsSizedWindowAndReplacesOneOfTheSameName() throws Exception {
        FloatWebView old = create("{name:'a', url:'widget://a.html'}");
        FloatWebView window = create("{name:'a', url:'widget://a.html', w:200, h:150, x:10, y:20}");

        // The first window is off the screen and only the second is in the list, with all the
        // creation options applied.
        assertFalse(attached(old.webView));
        assertTrue(attached(window.webView));
        assertEquals(1, FloatWebView.windowList.size());
        WindowManager.LayoutParams params = applied(window);
        // The overlay type is expected here, as the constructor picks it on Android 8.0 and later.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(200, params.width);
        assertEquals(150, params.height);
        assertEquals(10, params.x);
        assertEquals(20, params.y);
        assertEquals("file:///android_asset/widget/a.html", shadowOf(window.webView).getLastLoadedUrl());
    }

    @Test
    public void createLoadsAnHttpUrlAsItIs() throws Exception {
        // A full URL passes through makeRealPath unchanged.
        assertEquals("http://localhost/a.html",
                shadowOf(create("{name:'a', url:'http://localhost/a.html'}").webView).getLastLoadedUrl());
    }

    @Test
    public void createAsksForOverlayPermissionThenAnswersRefusalOrMakesTheWindow() throws Exception {
        // Without permission, create answers a refusal and opens the overlay settings screen for
        // this package with request code 0.
        ShadowSettings.setCanDrawOverlays(false);
        dome.jsmethod_create(call("{name:'a', url:'widget://a.html'}"));
        assertAnswer(false, "请授权");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), request.intent.getDataString());
        assertEquals(0, request.requestCode);

        // A cancelled return answers a failure and makes no window.
        dome.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertAnswer(false, "授权失败");
        assertTrue(FloatWebView.windowList.isEmpty());

        dome.jsmethod_create(call("{name:'a', url:'widget://a.html'}"));
        // The permission is granted before the result comes back, as the settings screen would
        // leave it. The pending create then finishes with OK and an attached window.
        ShadowSettings.setCanDrawOverlays(true);
        dome.onActivityResult(0, Activity.RESULT_OK, null);
        assertAnswer(true, "OK");
        assertTrue(attached(FloatWebView.windowList.get("a").webView));
    }

    @Test
    public void everyCallButCreateAnswersMissingWindow() throws Exception {
        // Every call except create, sent for a name with no window, gives the same failure answer.
        // Reflection keeps the method list in one place.
        for (String method : new String[]{"offset", "size", "noTouch", "noLimit", "center", "canFocus",
                "followTouch", "stickSide", "show", "hide", "remove", "eval"}) {
            Dome.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(dome, call("{name:'none'}"));
            assertAnswer(false, "悬浮窗不存在");
        }
    }

    @Test
    public void offsetMovesTheWindow() throws Exception {
        FloatWebView window = create("{name:'a', url:'widget://a.html'}");
        dome.jsmethod_offset(call("{name:'a', x:30, y:40}"));
        assertAnswer(true, "OK");
        assertEquals(30, applied(window).x);
        assertEquals(40, applied(window).y);
    }

    @Test
    public void sizeSetsTheSidesAndKeepsOneGivenAsZero() throws Exception {
        FloatWebView window = create("{name:'a', url:'widget://a.html', w:200, h:150}");
        // h:0 keeps the height at 150 while w changes; the second call does the opposite.
        dome.jsmethod_size(call("{name:'a', w:100, h:0}"));
        assertAnswer(true, "OK");
        assertEquals(100, applied(window).width);
        assertEquals(150, applied(window).height);
        dome.jsmethod_size(call("{name:'a', w:0, h:80}"));
        assertEquals(100, applied(window).width);
        assertEquals(80, applied(window).height);
    }

    /** Calls METHOD with true, then false, and checks the window's flag after each. */
    private void assertSwitchesFlag(String method, int flag, boolean flagWhenTrue) throws Exception {
        FloatWebView window = create("{name:'a', url:'widget://a.html'}");
        for (boolean on : new boolean[]{true, false}) {
            Dome.class.getMethod("jsmethod_" + method, UZModuleContext.class)
                    .invoke(dome, call("{name:'a', " + method + ":" + on + "}"));
            assertAnswer(true, "OK");
            // flagWhenTrue is false for canFocus, because canFocus(true) clears
            // FLAG_NOT_FOCUSABLE.
            assertEquals(on == flagWhenTrue, (applied(window).flags & flag) != 0);
        }
    }

    @Test
    public void noTouchLetsTouchesThroughAndBack() throws Exception {
        assertSwitchesFlag("noTouch", WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, true);
    }

    @Test
    public void noLimitLetsTheWindowOffScreenAndBack() throws Exception {
        assertSwitchesFlag("noLimit", WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, true);
    }

    @Test
    public void centerCountsFromTheCentreOrTheTopLeft() throws Exception {
        // center can be given at create and undone by a later call.
        FloatWebView window = create("{name:'a', url:'widget://a.html', center:true}");
        assertEquals(Gravity.CENTER, applied(window).gravity);
        dome.jsmethod_center(call("{name:'a', center:false}"));
        assertAnswer(true, "OK");
        assertEquals(Gravity.TOP | Gravity.LEFT, applied(window).gravity);
    }

    @Test
    public void canFocusTakesFocusAndGivesItBack() throws Exception {
        assertSwitchesFlag("canFocus", WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, false);
    }

    @Test
    public void followTouchMovesTheWindowWithTheFingerOnlyWhenOn() throws Exception {
        FloatWebView window = create("{name:'a', url:'widget://a.html', x:10, y:20}");
        // With followTouch off the drag is ignored, and x stays at 10.
        drag(window, 50, 50, 80, 100);
        assertEquals(10, applied(window).x);

        dome.jsmethod_followTouch(call("{name:'a', followTouch:true}"));
        assertAnswer(true, "OK");
        drag(window, 50, 50, 80, 100);
        // 10 + (80 - 50) = 40 and 20 + (100 - 50) = 70.
        assertEquals(40, applied(window).x);
        assertEquals(70, applied(window).y);
    }

    @Test
    public void stickSideMovesTheWindowToTheNearerEdgeWhenTheDragEnds() throws Exception {
        FloatWebView window = create("{name:'a', url:'widget://a.html', w:100, h:100, followTouch:true}");
        dome.jsmethod_stickSide(call("{name:'a', stickSide:true}"));
        assertAnswer(true, "OK");
        // The drag moves x from 0 by 190 to 190. That is past half of the room 320 - 100 = 220, so
        // the window sticks right at 220. y moves by 50, and stick leaves it.
        drag(window, 10, 10, 200, 60);
        assertEquals(SCREEN_WIDTH - 100, applied(window).x);
        assertEquals(50, applied(window).y);
        // The drag moves x from 220 back by 150 to 70, which is under 110, so the window sticks
        // left at 0.
        drag(window, 250, 10, 100, 10);
        assertEquals(0, applied(window).x);
    }

    @Test
    public void stickSideCountsFromTheCentreWhenCentred() throws Exception {
        FloatWebView window = create("{name:'a', url:'widget://a.html', w:100, h:100, center:true,"
                + " followTouch:true, stickSide:true}");
        // Centred, x starts at 0; moving 10 left gives -10, so the window sticks to -110.
        drag(window, 100, 100, 90, 100);
        assertEquals(-(SCREEN_WIDTH - 100) / 2, applied(window).x);
        // The drag moves x from -110 right by 150 to 40, which is positive, so the window sticks
        // to 110.
        drag(window, 100, 100, 250, 100);
        assertEquals((SCREEN_WIDTH - 100) / 2, applied(window).x);
    }

    @Test
    public void hideAndShowKeepTheWindowRegistered() throws Exception {
        FloatWebView window = create("{name:'a', url:'widget://a.html'}");
        dome.jsmethod_hide(call("{name:'a'}"));
        assertAnswer(true, "OK");
        assertEquals(View.GONE, window.webView.getVisibility());
        dome.jsmethod_show(call("{name:'a'}"));
        assertAnswer(true, "OK");
        assertEquals(View.VISIBLE, window.webView.getVisibility());
        // Hiding and showing only change visibility; the same instance stays registered.
        assertEquals(window, FloatWebView.windowList.get("a"));
    }

    @Test
    public void removeTakesTheWindowOffScreenAndOutOfTheList() throws Exception {
        WebView view = create("{name:'a', url:'widget://a.html'}").webView;
        dome.jsmethod_remove(call("{name:'a'}"));
        assertAnswer(true, "OK");
        // The view is detached and the list is emptied.
        assertFalse(attached(view));
        assertTrue(FloatWebView.windowList.isEmpty());
    }

    @Test
    public void evalRunsTheScriptInTheWindowsPage() throws Exception {
        FloatWebView window = create("{name:'a', url:'widget://a.html'}");
        dome.jsmethod_eval(call("{name:'a', jsstring:'document.title = 1'}"));
        assertAnswer(true, "OK");
        // The script text reaches the WebView unchanged.
        assertEquals("document.title = 1", shadowOf(window.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void everyCallThroughDomeTokenIsRefusedWithoutAKey() throws Exception {
        // Without a key, DomeToken refuses every call. create makes no window and answers the
        // unauthorised message.
        DomeToken token = new DomeToken(page);
        token.jsmethod_create(call("{name:'a', url:'widget://a.html'}"));
        assertAnswer(false, "模块未授权，请仔细查看说明或联系作者");
        assertTrue(FloatWebView.windowList.isEmpty());
        // A window made through Dome exists, yet eval through DomeToken still runs no script, so
        // the refusal comes before any script runs.
        create("{name:'a', url:'widget://a.html'}");
        token.jsmethod_eval(call("{name:'a', jsstring:'1'}"));
        assertAnswer(false, "模块未授权，请仔细查看说明或联系作者");
        assertNull(shadowOf(FloatWebView.windowList.get("a").webView).getLastEvaluatedJavascript());
    }
}
