/*
 * Stores an account's cookie string encrypted and later copies it into the WebView CookieManager.
 * saveCookie() encrypts the cookie under the account resolved from a PluginConfig and records that
 * account as the last one. syncCookies() resolves an account, falling back to that last account,
 * decrypts its cookie, splits it into name/value pairs with parseCookieString() and sets each pair
 * for one fixed URL. getInstance(context) must be called before the other methods, since they all
 * read the static appContext it sets.
 */
package com.vivo.unionsdk.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.data.PluginConfig;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CookieHelper {

	/**
	 * Overwritten by every getInstance(context) call; null until the first call.
	 */
	private static Context appContext;

	private CookieHelper() {

	}

	public static CookieHelper getInstance(Context context) {
		appContext = context.getApplicationContext();
		return CookieHelperHolder.getInstance();
	}

	public static final class CookieHelperHolder {

		private static final CookieHelper instance = new CookieHelper();

		public static CookieHelper getInstance() {
			return instance;
		}

	}

	public boolean saveCookie(PluginConfig pluginConfig, String cookie) {
		String account = null;
		if (pluginConfig != null) {
			account = pluginConfig.resolveKey();
		}
		boolean storeResult = false;
		// Also covers a null config, since account then stays null.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(cookie)) {
			return false;
		}

		try {
			boolean encrypted =
					CookieEncryptUtil.encrypt(appContext, account, cookie);
			// Records the account as last even when encrypt() returned false.
			CookieEncryptUtil.updateLastAccount(appContext, account);
			storeResult = encrypted;
		} catch (Exception e) {
			LOG.i(HexDecryptUtils.decrypt(new byte[] {}, 171),
					HexDecryptUtils.decrypt(new byte[] {}, 240) + e.toString());
		}

		return storeResult;
	}

	public void syncCookies(SyncCallback callback) {
		// With a null callback nothing is done and no completion is signalled.
		if (callback == null) {
			return;
		}
		String account = null;
		// If this returns null, account stays null and the method completes early below.
		PluginConfig pluginConfig = CookieUtils.parseOrderInfo(Base64DecryptUtils.decrypt(new byte[] {}, 169));
		if (pluginConfig != null) {
			account = pluginConfig.resolveKey();
			if (TextUtils.isEmpty(account)) {
				// fall back to the last stored account
				account = CookieEncryptUtil.getLastAccount(appContext);
				LOG.i(Base64DecryptUtils.decrypt(new byte[] {}, 108),
						HexDecryptUtils.decrypt(new byte[] {}, 24) + account);
				AccountManager.getInstance().reportEvent(account);
			}
		}

		if(TextUtils.isEmpty(account)) {
			LOG.i(HexDecryptUtils.decrypt(new byte[] {}, 130), HexDecryptUtils.decrypt(new byte[] {}, 105));
			callback.onComplete();
			return;
		}

		try {
			String cookie = CookieEncryptUtil.decrypt(appContext, account);
			// The return still runs the finally block, so onComplete() is called on this path too.
			if (TextUtils.isEmpty(cookie)) {
				return;
			}

			CookieManager cm = CookieManager.getInstance();
			cm.setAcceptCookie(true);

			Map<String, String> cookieMap = parseCookieString(cookie);
			Iterator<Map.Entry<String, String>> it = cookieMap.entrySet().iterator();
			Map.Entry<String, String> entry = null;
			while (it.hasNext()) {
				entry = it.next();
				CookieManager.getInstance().setCookie(Base64DecryptUtils.decrypt(new byte[] {}, 147),
						entry.getKey() + HexDecryptUtils.decrypt(new byte[] {}, 237) + entry.getValue());
			}

			// flush() exists from API 21 on and writes the cookies to persistent storage; older
			// versions skip it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				CookieManager.getInstance().flush();
			}

		} catch (Exception e) {
			LOG.e(HexDecryptUtils.decrypt(new byte[] {}, 5),
					HexDecryptUtils.decrypt(new byte[] {}, 121) + e.toString());
		} finally {
			// Runs on every path past the empty-account check, including exceptions, so each
			// non-null callback gets exactly one onComplete().
			callback.onComplete();
		}
	}

	/**
	 * Splits into entries, then each entry into name and value; entries that do not give exactly
	 * two parts are dropped, for example a value containing the inner separator yields three
	 * parts. Names are trimmed, values are not, and a repeated name keeps its last value.
	 */
	private static Map<String, String> parseCookieString(String cookieString) {
		Map<String, String> cookieMap = new HashMap<String, String>();
		if (TextUtils.isEmpty(cookieString)) {
			return cookieMap;
		}
		String[] cookies = cookieString.split(Base64DecryptUtils.decrypt(new byte[] {}, 109));
		for (String cookie : cookies) {
			if (!TextUtils.isEmpty(cookie)) {
				String[] keyValueString = cookie.split(Base64DecryptUtils.decrypt(new byte[] {}, 206));
				if (keyValueString.length == 2) {
					cookieMap.put(keyValueString[0].trim(), keyValueString[1]);
				}
			}
		}
		return cookieMap;
	}

	public String getLastAccount() {
		return CookieEncryptUtil.getLastAccount(appContext);
	}

}
