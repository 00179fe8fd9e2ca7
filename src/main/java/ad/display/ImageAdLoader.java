/*
 * Prepares the image for an ad request. AdManager builds an AdActionType from the request, and
 * loadImage then takes one of three paths: it fetches the first image URL through ImageLoader,
 * reuses a bitmap that is already set, or accepts an ad that renders from an icon, a media view or
 * a particular render type. The bitmap's width and height are written into the request's extra
 * params. Failures go back to the request as a load error or a render error.
 */
package ad.display;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import ads.nativead.view.AdActionType;
import ad.display.manager.AdManager;
import ad.display.manager.AdRequest;
import app.config.loader.AppLog2;
import image.loader.ImageLoader;

public class ImageAdLoader
{

	public static void loadImage(final AdRequest request)
	{
		if (request != null)
		{
			// A null result means no ad could be built for this request, so a load error is
			// reported and nothing else runs.
			final AdActionType adType = AdManager.getManager().createAd(request);
			if (adType == null)
			{
				request.reportLoadError(Base64DecryptUtils.decrypt(new byte[]{},112), HexDecryptUtils.decrypt(new byte[]{},184), "", "");
				return;
			}
			// Only the first image URL is fetched, and any further entries are ignored.
			if (adType.getImageList() != null && adType.getImageList().size() > 0)
			{
				String imageUrl = adType.getImageList().get(0);
				ImageLoader.sharedInstance().fetch(AdManager.getManager().getApplication(), imageUrl, new ImageLoader.LoadCallback()
				{
					@Override
					public void onSuccess(String url, Bitmap bitmap)
					{
						if (bitmap != null)
						{
							// An existing bitmap is kept, so a bitmap set before the fetch
							// completes wins and its recorded size is not overwritten.
							if (adType.getBigBitmap() == null)
							{
								adType.setBigBitmap(bitmap);

								AdRequest param = adType.getADParam();
								if (param != null)
								{
									HashMap<String, String> paramMap = param.getExtraParams();
									if (paramMap != null)
									{
										String widthValue = String.valueOf(bitmap.getWidth());
										// Sizes are stored as strings; for example, a 720x1280
										// bitmap stores "720" and "1280" under the two keys.
										paramMap.put(HexDecryptUtils.decrypt(new byte[]{}, 7), widthValue);

										String heightValue = String.valueOf(bitmap.getHeight());
										paramMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 99), heightValue);

										String logMessage = HexDecryptUtils.decrypt(new byte[]{},50) + request.getSourceName() + HexDecryptUtils.decrypt(new byte[]{},202) + request.getSourceCode();
										AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},116), logMessage);

										String sizeMessage = Base64DecryptUtils.decrypt(new byte[]{},46) + bitmap.getWidth() + Base64DecryptUtils.decrypt(new byte[]{},254) + bitmap.getHeight();
										AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{},2), sizeMessage);
									}
								}
							}
						}
					}

					@Override
					public void onError(String url, String reason)
					{
						// A failed fetch is reported as a render error that carries the URL and
						// the loader's reason.
						String message = HexDecryptUtils.decrypt(new byte[]{},66) + url + Base64DecryptUtils.decrypt(new byte[]{},12) + reason;
						request.reportRenderError(Base64DecryptUtils.decrypt(new byte[]{},89), message, "", "");
					}
				});
			}
			else if (adType.getBigBitmap() != null)
			{
				// With no image URL but a bitmap already set, only its size is recorded and no
				// fetch is made.
				AdRequest adParam = adType.getADParam();
				if (adParam != null)
				{
					HashMap<String, String> map = adParam.getExtraParams();
					if (map != null)
					{
						String width = String.valueOf(adType.getBigBitmap().getWidth());
						map.put(HexDecryptUtils.decrypt(new byte[]{},181), width);

						String height = String.valueOf(adType.getBigBitmap().getHeight());
						map.put(HexDecryptUtils.decrypt(new byte[]{},152), height);
					}
				}
			}
			else
			{
				// With neither an image nor a bitmap, an icon URL, a media view or a matching
				// render type is still enough to render; a render error is reported only when all
				// three are absent.
				if (!TextUtils.isEmpty(adType.getIconUrl()) || adType.getMediaView() != null || TextUtils.equals(adType.getRenderType(), HexDecryptUtils.decrypt(new byte[]{},242)))
				{
					return;
				}
				request.reportRenderError(HexDecryptUtils.decrypt(new byte[]{},212), Base64DecryptUtils.decrypt(new byte[]{},72), "", "");
			}
		}
	}

}
