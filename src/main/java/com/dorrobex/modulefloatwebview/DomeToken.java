/*
 * Wraps every script-facing method of Dome in a licence gate. Construction starts a check of the
 * configured key through S94Token. Each override first calls isPass and returns early after an
 * error reply when the check has failed. While the check is still pending, calls pass through to
 * Dome.
 */
package com.dorrobex.modulefloatwebview;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class DomeToken extends Dome {

    // 初始化授权，在模块入口处请求模块授权
    public DomeToken(UZWebView uzWebView) {
        super(uzWebView);
        // The key is the floatWebView feature's key entry. Passing it to S94Token resets the
        // stored state when the package or key differ from the last check.
        String key = getFeatureValue("floatWebView", "key");
        S94Token.isPass(context(), key);
    }

    // 各个模块接口授权校验
    private boolean isPass(UZModuleContext moduleContext) throws JSONException {
    	// S94Token.isPass returns false only when its code is 0, from a key without a dot or a
    	// rejecting answer. A pending or failed request still lets the call through.
    	if (S94Token.isPass()) {
    		return true;
		} else {
            JSONObject ret = new JSONObject();
			// Uses the server's message when one was received, otherwise a default
			// module-not-authorized text.
			ret.put("status", false).put("msg", S94Token.message.length() > 0 ? S94Token.message : "模块未授权，请仔细查看说明或联系作者");
			moduleContext.success(ret, true);
		}
    	return false;
	}

	@Override
	public void jsmethod_create(UZModuleContext moduleContext) throws JSONException {
		// The gate runs before super, so a rejected call never opens the permission screen or
		// replaces createContext.
		if (!isPass(moduleContext)) return;
		super.jsmethod_create(moduleContext);
	}

	@Override
	public void jsmethod_offset(UZModuleContext moduleContext) throws JSONException {
		if (!isPass(moduleContext)) return;
		super.jsmethod_offset(moduleContext);
	}

	@Override
	public void jsmethod_size(UZModuleContext moduleContext) throws JSONException {
		if (!isPass(moduleContext)) return;
		super.jsmethod_size(moduleContext);
	}

	@Override
	public void jsmethod_noTouch(UZModuleContext moduleContext) throws JSONException {
		if (!isPass(moduleContext)) return;
		super.jsmethod_noTouch(moduleContext);
	}

	@Override
	public void jsmethod_noLimit(UZModuleContext moduleContext) throws JSONException {
		if (!isPass(moduleContext)) return;
		super.jsmethod_noLimit(moduleContext);
	}

	@Override
	public void jsmethod_center(UZModuleContext moduleContext) throws JSONException {
		if (!isPass(moduleContext)) return;
		super.jsmethod_center(moduleContext);
	}

	@Override
	public void jsmethod_canFocus(UZModuleContext moduleContext) throws JSONException {
		if (!isPass(moduleContext)) return;
		super.jsmethod_canFocus(moduleContext);
	}

	@Override
	public void jsmethod_followTouch(UZModuleContext moduleContext) throws JSONException {
		if (!isPass(moduleContext)) return;
		super.jsmethod_followTouch(moduleContext);
	}

	@Override
	public void jsmethod_stickSide(UZModuleContext moduleContext) throws JSONException {
		if (!isPass(moduleContext)) return;
		super.jsmethod_stickSide(moduleContext);
	}

	@Override
	public void jsmethod_show(UZModuleContext moduleContext) throws JSONException {
		if (!isPass(moduleContext)) return;
		super.jsmethod_show(moduleContext);
	}

	@Override
	public void jsmethod_hide(UZModuleContext moduleContext) throws JSONException {
		if (!isPass(moduleContext)) return;
		super.jsmethod_hide(moduleContext);
	}

	@Override
	public void jsmethod_remove(UZModuleContext moduleContext) throws JSONException {
		if (!isPass(moduleContext)) return;
		super.jsmethod_remove(moduleContext);
	}

	@Override
	public void jsmethod_eval(UZModuleContext moduleContext) throws JSONException {
		if (!isPass(moduleContext)) return;
		super.jsmethod_eval(moduleContext);
	}
}
