/*
 * Keeps one process-wide licence state in static fields and refreshes it with an asynchronous HTTP
 * check. code starts at 2 (unchecked): 0 rejects, and 1 passes with no further requests. Any other
 * value makes each isPass call start a new request unless one is already running.
 */
package com.dorrobex.modulefloatwebview;

import android.content.Context;

import com.uzmap.pkg.uzkit.request.APICloudHttpClient;
import com.uzmap.pkg.uzkit.request.HttpGet;
import com.uzmap.pkg.uzkit.request.HttpResult;
import com.uzmap.pkg.uzkit.request.RequestCallback;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class S94Token {

	private static final int CODE_INIT = 2;
	private static int code = CODE_INIT;
	private static String packageName;
	private static String key;
	public static String message = "";
	private static boolean runing = false;

	private static void verify() {
		// A key with no dot is rejected at once. Otherwise the text before the first dot is sent
		// as key and the rest as id, so "ab.c.d" gives key ab and id c.d.
		if (key == null || key.indexOf(".") == -1) {
			code = 0;
			return;
		}
		String[] keyDisInfo = key.split("\\.", 2);
		String params = "package=" + packageName + "&module=" + S94Token.class.getPackage().getName() + "&key=" + keyDisInfo[0];
		// 计算md5
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return;
		}
		md5.update(params.getBytes());
		// BigInteger drops leading zero digits, so the hex string is left-padded to 32 characters.
		String token = new BigInteger(1, md5.digest()).toString(16);
		while (token.length() < 32) {
			token = "0" + token;
		}
		// 拼接请求地址
		String url = "http://verify.example/home/other/verify_apicloud_token?" + params + "&token=" + token + "&id=" + keyDisInfo[1];
		HttpGet get = new HttpGet(url);
		// 执行异步的Http请求
		get.addCallback(new RequestCallback(){
			@Override
			public void onFinish(HttpResult result){
				runing = false;
				// On a failed request code stays unchanged and runing is cleared, so the next
				// isPass call retries.
				if (result.success()){
					try {
						JSONObject obj = new JSONObject(result.data);
						code = obj.getInt("code");
						message = obj.getString("msg");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		runing = true;
		APICloudHttpClient.instance().request(get);
	}

	public static boolean isPass(Context context, String key) {

		String pkName = context.getPackageName();
		if (!pkName.equals(packageName) || !key.equals(S94Token.key)) {
			// 凭据发生变化，重置重新校验
			packageName = pkName;
			S94Token.key = key;
			code = CODE_INIT;
		}

		if (code == 0) {
			return false;
		}

		if (code != 1 && !runing) {
			verify();
		}

		return true;
	}
	
	public static boolean isPass() {
		if (code == 0) {
			return false;
		}

		if (code != 1 && !runing) {
			verify();
		}

		return true;
	}
}
