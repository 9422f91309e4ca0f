/*
 * Shows a WebView, with JavaScript on, in its own overlay window above other apps, and registers
 * each instance by name so that a new window replaces an older one of the same name. Every setter
 * changes the one shared LayoutParams and applies it through update(). followTouch and stickSide
 * are only stored here; the touch listener reads them, moves the window by the finger's travel
 * and, when stickSide is on, snaps it to the nearer side on release.
 */
package com.dorrobex.modulefloatwebview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.Map;

// 悬浮窗：一个覆盖在其他应用之上的窗口，内含一个 WebView，按名字登记在 windowList 中
public class FloatWebView {

    /**
     * Holds at most one window per name. The constructor puts the entry and remove() deletes it by
     * name.
     */
    public static Map<String, FloatWebView> windowList = new HashMap<>();

    public WebView webView;
    final WindowManager windowManager;
    /**
     * Changes here reach the screen only through update(). DragListener also reads x, y, width and
     * gravity from this object.
     */
    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final String name;
    private boolean followTouch;
    private boolean stickSide;

    public FloatWebView(Context context, UZModuleContext moduleContext, String name, String url) {
        this.name = name;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        webView.setOnTouchListener(new DragListener());

        // Uses TYPE_APPLICATION_OVERLAY on Android 8.0 and later, where apps need it for overlays,
        // and TYPE_PHONE before that.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // The window starts not focusable, so key input stays with the app below; canFocus(true)
        // clears this flag.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 同名悬浮窗已存在时替换旧窗口
        FloatWebView old = windowList.get(name);
        if (old != null) {
            old.remove();
        }
        // The old window is removed before this one is put. old.remove() deletes the map entry
        // under the same name, so the other order would drop the new window from the list.
        windowManager.addView(webView, params);
        windowList.put(name, this);
    }

    /**
     * Call only while the view is added, between the constructor and remove().
     */
    private void update() {
        windowManager.updateViewLayout(webView, params);
    }

    private void setFlag(int flag, boolean on) {
        // OR sets the bit and AND with its complement clears it, leaving other flags alone. With
        // flags 0x8, setFlag(0x10, true) gives 0x18, then setFlag(0x8, false) gives 0x10.
        params.flags = on ? params.flags | flag : params.flags & ~flag;
        update();
    }

    // 宽或高为 0 时保持原值
    public void viewSize(int w, int h) {
        // Any nonzero value is taken, so WRAP_CONTENT (-2) or MATCH_PARENT (-1) can also be set
        // here.
        if (w != 0) {
            params.width = w;
        }
        if (h != 0) {
            params.height = h;
        }
        update();
    }

    /**
     * x and y count from the top-left corner, or from the centre once center(true) is set.
     */
    public void offsetXY(int x, int y) {
        params.x = x;
        params.y = y;
        update();
    }

    public void noTouch(boolean noTouch) {
        setFlag(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, noTouch);
    }

    public void noLimit(boolean noLimit) {
        setFlag(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, noLimit);
    }

    public void center(boolean center) {
        params.gravity = center ? Gravity.CENTER : Gravity.TOP | Gravity.LEFT;
        update();
    }

    public void canFocus(boolean canFocus) {
        setFlag(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, !canFocus);
    }

    public void followTouch(boolean followTouch) {
        // Takes effect at the next touch. While it is off, the listener returns false and the page
        // gets its touches.
        this.followTouch = followTouch;
    }

    public void stickSide(boolean stickSide) {
        this.stickSide = stickSide;
    }

    public void show() {
        webView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE hides the content, but the window stays added and in windowList.
        webView.setVisibility(View.GONE);
    }

    public void remove() {
        // The window is taken off before the WebView is destroyed. Afterwards update() has no
        // added view to lay out, so the instance is finished.
        windowManager.removeView(webView);
        windowList.remove(name);
        webView.destroy();
    }

    // 拖动窗口跟随手指；松手时按 stickSide 贴到较近的左右边缘
    private class DragListener implements View.OnTouchListener {

        /**
         * These hold the finger's screen position and the window offset at ACTION_DOWN. Each later
         * event moves the window by the finger's travel since then.
         */
        private float downX;
        private float downY;
        private int startX;
        private int startY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (!followTouch) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // Raw screen coordinates are used because the view moves with the finger,
                    // which would shift view-local ones. Example: a window at 10,20, pressed at
                    // 50,50 and moved to 80,100, ends at 40,70.
                    offsetXY(startX + (int) (event.getRawX() - downX), startY + (int) (event.getRawY() - downY));
                    if (event.getAction() == MotionEvent.ACTION_UP && stickSide) {
                        stick();
                    }
                    break;
            }
            // While following, every event is consumed, so taps and scrolls do not reach the page.
            return true;
        }

        /**
         * Snaps x to one side and leaves y unchanged. room is the screen width left beside the
         * window; the measured width stands in when params.width is not positive, as with
         * WRAP_CONTENT.
         */
        private void stick() {
            int width = params.width > 0 ? params.width : webView.getWidth();
            int room = webView.getResources().getDisplayMetrics().widthPixels - width;
            if (params.gravity == Gravity.CENTER) {
                // x 从屏幕中心算起
                params.x = params.x < 0 ? -room / 2 : room / 2;
            } else {
                // From the left edge, room 220 splits at 110: x=190 goes to 220 and x=70 goes to
                // 0.
                params.x = params.x < room / 2 ? 0 : room;
            }
            update();
        }
    }
}
