/*
 * Collects device, screen and app-package facts into static fields and exposes them through static
 * getters, alongside stateless helpers for view positions, orientation, brightness, battery level
 * and status-bar appearance. init fills the screen metrics, then a diagonal-size and
 * pixels-per-inch estimate, then the version data through AppVersionInfo, then the package name.
 * getDensity refreshes the metrics lazily while they have not been marked valid. Screen metrics
 * come from the context held by AdManager and fall back to a fixed 1080 by 1920 at density 3 when
 * that context is absent or reading fails. All fields are plain statics shared by every caller.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class DeviceUtils {

	private static String packageName = "";

	/**
	 * Holds install and update timestamps and copies version code and name into the outer class;
	 * its version getters read the outer fields, so they return -1 and "0" until loadPackageInfo
	 * succeeds.
	 */
	public static class AppVersionInfo {
		private static volatile long firstInstallTime = 0;
		private static volatile long lastUpdateTime = 0;

		public static void loadPackageInfo(Context context) {
			PackageManager packageManager = context.getPackageManager();
			// Without a package manager every version field keeps its default.
			if (packageManager == null) {
				return;
			}

			try {
				// Flags 0 request only the basic package record, which already carries the version
				// and the install and update times.
				PackageInfo pk = packageManager.getPackageInfo(context.getPackageName(), 0);
				if (pk != null) {
					DeviceUtils.setVersionCode(pk.versionCode);
					DeviceUtils.setVersionName(pk.versionName);
					firstInstallTime = pk.firstInstallTime;
					lastUpdateTime = pk.lastUpdateTime;
				}
			} catch (Exception e) {
				// A missing package or any other failure is only logged, and the earlier values
				// stay.
				String message = HexDecryptUtils.decrypt(new byte[]{}, 5) + e;
				LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 207),
						message);
			}
		}

		public static int getVersionCode() {
			return DeviceUtils.getVersionCode();
		}

		public static long getLastUpdateTime() {
			return lastUpdateTime;
		}

		public static long getFirstInstallTime() {
			return firstInstallTime;
		}

		public static String getVersionName() {
			return DeviceUtils.getVersionName();
		}
	}

	/**
	 * The Package versionCode
	 */
	private static int versionCode = -1;

	/**
	 * The Package versionName
	 */
	private static String versionName = "0";

	// 屏幕长边, >= screenShortSide
	private static int screenLongSide = 0;
	// 屏幕短边, <= screenLongSide
	private static int screenShortSide = 0;

	private static float density = 0;

	private static double screenInches = 0;

	/**
	 * Set to true only when updateScreenMetrics reads positive sides and density, and never set
	 * back to false here, so after a fallback read it stays false and getDensity keeps retrying.
	 */
	private static boolean metricsValid = false;

	public static int getVersionCode() {
		return versionCode;
	}

	public static String getVersionName() {
		return versionName;
	}

	//获取view在屏幕中的位置
	public static int getViewScreenY(View view) {
		// getLocationOnScreen writes x into index 0 and y into index 1; only y is returned.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location[1];
	}

	public static float getDensity() {
		// Recomputes when density is not positive or the last read used fallbacks, so a context
		// that becomes available later yields real values.
		if (density <= 0 || !metricsValid) {
			updateScreenMetrics();
		}

		return density;
	}

	// 获取设备pixel，screenShortSide并不等于屏幕宽度
	public static void init(Context context) {
		try {
			// Must run first, because the diagonal below uses the freshly read sides.
			updateScreenMetrics();

			screenInches = computeScreenInches();

			double diagonalPx = Math.sqrt(Math.pow(screenShortSide, 2) + Math.pow(screenLongSide, 2));

			// Example: sides 1080 and 1920 give a diagonal of about 2202.9 px; at 5 inches that is
			// about 440.6, rounded to 441.
			ppi = Math.round(diagonalPx / screenInches);

			String manufacturer = Build.MANUFACTURER;
			AppVersionInfo.loadPackageInfo(context);

			packageName = context.getPackageName();
		} catch (Exception e) {
			// On any failure screenInches falls back to 5, while ppi and packageName keep whatever
			// was set before the exception.
			LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 17), Base64DecryptUtils.decrypt(new byte[]{}, 155), e);

			screenInches = 5;
		}
	}

	public static int getStatusBarHeight() {
		return DensityUtils.getScreenHeight(AdManager.getInstance().getContext());
	}

	public static int getNavigationBarHeight() {
		return DensityUtils.getScreenWidth(AdManager.getInstance().getContext());
	}

	private static long ppi = 0;

	public static long getPpi() {
		return ppi;
	}

	public static String getPackageName() {
		return packageName;
	}

	/**
	 * Physical size is sqrt((w/xdpi)² + (h/ydpi)²); for example 1080 and 1920 px at 440 dpi give
	 * 2.45 and 4.36 inches, a diagonal of about 5.0. Before API 17, with no context or on an
	 * exception, 5 is returned.
	 */
	private static double computeScreenInches() {
		double screenInches;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Context context = AdManager.getInstance().getContext();
			if (context == null) {
				return 5;
			}
			try {
				WindowManager windowManager = (WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 145));
				Point point = new Point();
				// getRealSize reports the full display size rather than the app-window area that
				// DisplayMetrics width and height describe.
				windowManager.getDefaultDisplay().getRealSize(point);

				DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
				double x = Math.pow(point.x / displayMetrics.xdpi, 2);
				double y = Math.pow(point.y / displayMetrics.ydpi, 2);
				return Math.sqrt(x + y);
			} catch (Exception e) {

				LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 189), e.getMessage() + "");
			}
		}

		//default value
		screenInches = 5;
		return screenInches;
	}

	public static String getSystemVersionInfo() {
		// Only when the SystemUtils device check passes; a reader that yields no line contributes
		// the text null through string concatenation.
		if (SystemUtils.isVivoPhone()) {
			String systemVersion = readSystemPropertyOutput();
			String commandOutput = readCommandOutput();

			return systemVersion + commandOutput;
		} else {
			return "";
		}
	}

	@Nullable
	private static String readCommandOutput() {
		BufferedReader reader = null;
		try {
			// Reads only the first line of the started process's standard output; any exception,
			// including failure to start the process, gives an empty string.
			Process process = Runtime.getRuntime().exec(Base64DecryptUtils.decrypt(new byte[]{}, 130));
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			String output = reader.readLine();
			reader.close();
			return output;
		} catch (Exception e) {
			return "";
		} finally {
			// Covers the path where readLine throws before the explicit close; closing a
			// BufferedReader a second time has no effect.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
			}
		}
	}

	@Nullable
	private static String readSystemPropertyOutput() {
		BufferedReader reader = null;
		try {
			// Same pattern as readCommandOutput, with a different command.
			Process process = Runtime.getRuntime().exec(Base64DecryptUtils.decrypt(new byte[]{}, 52));
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			String output = reader.readLine();
			reader.close();
			return output;
		} catch (Exception e) {
			return "";
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sorts width and height into long and short sides so the result does not depend on
	 * orientation; for example, a landscape 2400 by 1080 reading gives long 2400 and short 1080.
	 */
	private static void updateScreenMetrics() {
		try {
			// Without a context the fixed fallback is used and metricsValid is left unchanged;
			// this early return also skips the log line at the end.
			if (AdManager.getInstance().getContext() == null) {
				screenShortSide = 1080;
				screenLongSide = 1920;
				density = 3;
				return;
			}

			int screenWidth = AdManager.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
			int screenHeight = AdManager.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;

			if (screenHeight < screenWidth) {
				screenLongSide = screenWidth;
				screenShortSide = screenHeight;
			} else {
				screenLongSide = screenHeight;
				screenShortSide = screenWidth;
			}

			density = AdManager.getInstance().getContext().getResources().getDisplayMetrics().density;

			// A zero side or zero density keeps the flag false, so getDensity will try again.
			if (screenShortSide > 0 && screenLongSide > 0 && density > 0) {
				metricsValid = true;
			}
		} catch (Exception e) {
			LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 185), e);

			screenShortSide = 1080;
			screenLongSide = 1920;
			density = 3;
		}

		String metricsInfo = HexDecryptUtils.decrypt(new byte[]{}, 251) + screenShortSide
				+ Base64DecryptUtils.decrypt(new byte[]{}, 131) + screenLongSide + HexDecryptUtils.decrypt(new byte[]{}, 31) + density;
		LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 6), metricsInfo);
	}

	/**
	 * Returns its argument so callers can use the value inline.
	 */
	public static int setVersionCode(final int versionCode) {
		DeviceUtils.versionCode = versionCode;
		return versionCode;
	}

	/**
	 * Right and bottom edges of the view's visible part, in global coordinates.
	 */
	public static int[] getVisibleRectBottomRight(View v) {
		Rect rect = new Rect();
		v.getGlobalVisibleRect(rect);
		return new int[]{rect.right, rect.bottom};
	}

	/**
	 * A null at any step yields false, as do portrait and undefined orientations.
	 */
	public static boolean isLandscape(Context context) {
		if (null == context) {
			return false;
		}
		Resources resources = context.getResources();
		if (null == resources) {
			return false;
		}
		Configuration config = resources.getConfiguration();
		if (null == config) {
			return false;
		}
		return Configuration.ORIENTATION_LANDSCAPE == config.orientation;
	}

	public static String setVersionName(final String versionName) {
		DeviceUtils.versionName = versionName;
		return versionName;
	}

	public static long getElapsedRealtime() {
		return SystemClock.elapsedRealtime();
	}


	public static int[] getViewScreenLocation(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		return location;
	}

	public static int getBrightness(Context context) {
		// Stays -1 when reading the setting throws, for example when the setting does not exist.
		int brightness = -1;
		// 为获取当前屏幕的亮度值
		ContentResolver contentResolver = context.getContentResolver();
		try {
			brightness = Settings.System.getInt(contentResolver, HexDecryptUtils.decrypt(new byte[]{}, 56));
		} catch (Exception e) {
		}
		return brightness;
	}

	/**
	 * The configuration is only checked for null; widthPixels follows the current orientation.
	 */
	public static int getScreenWidth(Context context) {
		if (context == null) {
			return DensityUtils.dpToPx(context, 1080);
		}

		Resources resources = context.getResources();
		if (resources == null) {
			return DensityUtils.dpToPx(context, 1080);
		}
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		if (displayMetrics == null) {
			return DensityUtils.dpToPx(context, 1080);
		}

		Configuration config = resources.getConfiguration();
		if (config == null) {
			return DensityUtils.dpToPx(context, 1080);
		}

		return displayMetrics.widthPixels;
	}

	public static String getBatteryLevel(Context context) {
		// The capacity property needs API 21; older versions or an exception return a fixed
		// fallback string, and a missing battery service gives "-1".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				BatteryManager batteryManager = (BatteryManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 181));
				int batteryLevelValue = -1;

				if (batteryManager != null) {
					batteryLevelValue = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
				}

				return String.valueOf(batteryLevelValue);
			} catch (Exception e) {
				LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 139), e.getMessage() + "");
			}
		}

		return Base64DecryptUtils.decrypt(new byte[]{}, 156);
	}

	/**
	 * Returns heightPixels in landscape and widthPixels otherwise; for example, metrics of 2340 by
	 * 1080 in landscape give 1080, the same as 1080 by 2340 in portrait.
	 */
	public static int getOrientedScreenWidth(Context context) {
		if (context == null) {
			return DensityUtils.dpToPx(context, 1080);
		}

		Resources resources = context.getResources();
		if (resources == null) {
			return DensityUtils.dpToPx(context, 1080);
		}
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		if (displayMetrics == null) {
			return DensityUtils.dpToPx(context, 1080);
		}

		Configuration config = resources.getConfiguration();
		if (config == null) {
			return DensityUtils.dpToPx(context, 1080);
		}

		// 横屏
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return displayMetrics.heightPixels;
		} else {
			return displayMetrics.widthPixels;
		}
	}

	/**
	 * 判断是否设置状态栏亮色模式
	 *
	 * @return true：状态栏亮色模式
	 */
	public static boolean isStatusBarLightMode(Activity activity) {
		// Every branch reassigns result, and any Throwable forces it to false.
		boolean result = true;
		try {
			// Three paths by API level: below P a reflected integer is compared with 2, from P up
			// to R a reflected boolean is used, and from R on a method on the Window's superclass
			// and then on its returned object is read.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					Object statusBarMode = reflectInvoke(activity, Base64DecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 130));

					if (statusBarMode != null) {
						result = (Boolean) statusBarMode;
					} else {
						result = false;
					}
				} else {
					Object activitySystemFlag = reflectInvoke(activity, Base64DecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 36));

					if (activitySystemFlag != null) {
						// Only the value 2 counts as light mode.
						result = (Integer) activitySystemFlag == 2;
					} else {
						result = false;
					}
				}
			} else {
				Window window = activity.getWindow();
				try {
					// 在Window父类中按名称查找方法
					Method method = null;
					Class windowClass = window.getClass();
					if (windowClass != null && windowClass.getSuperclass() != null) {
						// If several declared methods share the name, the last one seen wins; it
						// is invoked with no arguments, so a match that takes parameters throws
						// and lands in the catch below.
						for (Method candidate : windowClass.getSuperclass().getDeclaredMethods()) {
							if (candidate != null && Base64DecryptUtils.decrypt(new byte[]{}, 168).equals(candidate.getName())) {
								method = candidate;
							}
						}
					}

					if (method == null) {
						LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 234));
						result = false;
					} else {
						Object controller = method.invoke(window);
						if (controller == null) {
							result = false;
						} else {
							// 在返回对象中按名称查找方法并调用
							for (Method candidate : controller.getClass().getDeclaredMethods()) {
								if (candidate != null && HexDecryptUtils.decrypt(new byte[]{}, 222).equals(candidate.getName())) {
									method = candidate;
								}
							}
							// The return value is cast to Boolean and unboxed; any exception here
							// is caught below and yields false.
							result = (Boolean) method.invoke(controller);
						}
					}
				} catch (Exception e) {
					LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 42), e);
					result = false;
				}
			}
		} catch (Throwable e) {
			result = false;
		}
		String statusBarInfo = HexDecryptUtils.decrypt(new byte[]{}, 126) + result;
		LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 198), statusBarInfo);

		return result;
	}

	/**
	 * 反射执行方法
	 */
	private static Object reflectInvoke(Object cls, String secondaryFlag, String firstFlag) {

		try {
			// The second parameter is the class name and the third the method name; getMethod
			// finds only public no-argument methods, including inherited ones, and any failure
			// returns null.
			Class c = Class.forName(secondaryFlag);
			Method method = c.getMethod(firstFlag);
			if (method != null) {
				method.setAccessible(true);// 取消访问检查：
				return method.invoke(cls);
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return null;
	}

}
