/*
 * Routes ad lifecycle events from an AdRequest to registered callbacks through a singleton
 * obtained with getDefault. Load outcomes go to a LoadListener keyed by placement id. Request,
 * impression, click, info and close events go to a SlotListener, looked up first by request id and
 * then by placement id. Callers fill the public maps directly; only dispatchClose removes an
 * entry, and only from the id map. An event with no matching listener is dropped silently.
 */
package ad.display.manager;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import ads.nativead.view.AdActionType;
import app.config.loader.AppLog2;
import app.singleton.SingletonBase;

public class AdEventManager extends SingletonBase
{

	/**
	 * Load listeners keyed by placement id; there is one listener per placement, and a later put
	 * replaces the earlier one.
	 */
	public final HashMap<String, LoadListener> loadListeners = new HashMap<>();
	public final HashMap<String, SlotListener> slotListenersByPlacement = new HashMap<>();
	/**
	 * Slot listeners keyed by request id; this map is checked before the placement map and cleared
	 * per request on close.
	 */
	public final HashMap<Integer, SlotListener> slotListenersById = new HashMap<>();

	public static AdEventManager getDefault()
	{
		return (AdEventManager) getInstance(AdEventManager.class);
	}

	public final SlotListener findSlotListener(AdRequest request)
	{
		if (request != null)
		{
			// A request-id match takes priority. If it misses and a placement id is present, the
			// placement lookup's result is returned even when that result is null.
			if (slotListenersById.size() > 0 && slotListenersById.containsKey(request.getRequestId()))
			{
				return slotListenersById.get(request.getRequestId());
			}
			if (slotListenersByPlacement.size() > 0 && !TextUtils.isEmpty(request.getPlacementId()))
			{
				return slotListenersByPlacement.get(request.getPlacementId());
			}
		}
		return null;
	}

	/**
	 * The lookup uses the placement id only, so a null request or an empty placement id yields
	 * null.
	 */
	public final LoadListener findLoadListener(AdRequest request)
	{
		if (request != null && !TextUtils.isEmpty(request.getPlacementId()))
		{
			return loadListeners.get(request.getPlacementId());
		}
		return null;
	}

	/**
	 * Only the id-keyed entry is removed, so a listener registered by placement stays for later
	 * requests.
	 */
	public final void removeSlotListener(AdRequest request)
	{
		if (request != null && slotListenersById.size() > 0)
		{
			slotListenersById.remove(request.getRequestId());
		}
	}

	/**
	 * Delegates to AdManager, because this class keeps no ad cache of its own.
	 */
	public AdActionType getCachedAd(String placementId)
	{
		return AdManager.getManager().requestAd(placementId);
	}

	public void dispatchLoadSuccess(AdRequest request)
	{
		LoadListener listener = findLoadListener(request);
		if (listener != null)
		{
			listener.onLoadSuccess(request);
		}
	}

	public void dispatchReport(AdRequest request, AdInfo info)
	{
		LoadListener listener = findLoadListener(request);
		if (listener != null)
		{
			listener.onLoadFailed(request, info);
		}
	}

	public void dispatchRequest(AdRequest request)
	{
		SlotListener listener = findSlotListener(request);
		AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{},114), Base64DecryptUtils.decrypt(new byte[]{},41));
		if (listener != null)
		{
			AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},189), HexDecryptUtils.decrypt(new byte[]{},201));
			listener.onAdRequested(request);
		}
	}

	public void dispatchImpression(AdRequest request)
	{
		SlotListener listener = findSlotListener(request);
		if (listener != null)
		{
			listener.onAdImpression(request);
		}
	}

	public void dispatchClick(AdRequest request)
	{
		SlotListener listener = findSlotListener(request);
		if (listener != null)
		{
			listener.onClicked(request);
		}
	}

	public void dispatchInfo(AdRequest request, AdInfo info)
	{
		SlotListener listener = findSlotListener(request);
		if (listener != null)
		{
			listener.onAdInfo(request, info);
		}
	}

	/**
	 * Takes a raw placement id rather than a request, so it can be called without an AdRequest.
	 */
	public void notifyLoadEnd(String placementId)
	{
		LoadListener listener = loadListeners.get(placementId);
		if (listener != null)
		{
			listener.onLoadEnd();
		}
	}

	public void dispatchClose(AdRequest request)
	{
		String sizeMessage = HexDecryptUtils.decrypt(new byte[]{},73) + slotListenersByPlacement.size();
		AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},57), sizeMessage);
		SlotListener listener = findSlotListener(request);
		if (listener != null)
		{
			AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},84), Base64DecryptUtils.decrypt(new byte[]{},19));
			// The listener is notified before its id entry is removed.
			listener.onAdClosed(request);
			removeSlotListener(request);
		}
	}

	public interface LoadListener
	{
		void onLoadSuccess(AdRequest request);

		void onLoadFailed(AdRequest request, AdInfo info);

		void onLoadEnd();
	}

	public interface SlotListener
	{
		void onAdInfo(AdRequest request, AdInfo info);

		void onAdRequested(AdRequest request);

		void onAdImpression(AdRequest request);

		void onClicked(AdRequest request);

		void onAdClosed(AdRequest request);
	}
}
