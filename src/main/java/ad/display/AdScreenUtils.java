/*
 * Holds process-wide ad display state: two stored tag hashes that matchesTag compares a hashed tag
 * against, and a width in dp that stays 320 until listenLayoutWidth measures a view after layout
 * and saves the result through PrefsHelper.
 */
package ad.display;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.display.manager.AdManager;
import app.config.loader.HashUtils;
import app.config.loader.PrefsHelper;
import app.util.toast.DensityUtils;

public class AdScreenUtils
{

	public static String primaryTag = "";
	public static String secondaryTag = "";
	public static int screenWidth = 320;

	/**
	 * An empty or null tag never matches; any other tag is hashed with HashUtils and compared to
	 * both stored values, so primaryTag and secondaryTag must hold hashes rather than raw tags.
	 */
	public static boolean matchesTag(String tag)
	{
		if (TextUtils.isEmpty(tag))
		{
			return false;
		}
		String tagHash = HashUtils.hashString(tag);
		return primaryTag.equals(tagHash) || secondaryTag.equals(tagHash);
	}

	public static void listenLayoutWidth(final View view)
	{
		final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
		ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// Removing the listener first makes the measurement run only once, on the first
				// global layout after registration.
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				screenWidth = DensityUtils.pxToDp(AdManager.getManager().getCurrentActivity(), view.getWidth());
				PrefsHelper.putInt2(HexDecryptUtils.decrypt(new byte[]{},96), HexDecryptUtils.decrypt(new byte[]{},93), screenWidth);
			}
		};
		viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
	}
}
