/*
 * Tracks one ad placement slot. It binds at most one AdRequest, forwards lifecycle events to an
 * optional AdSessionCallback, and on close or release unregisters itself from AdManager2 and drops
 * both the request and the callback. load runs only once per session, while loadWithAd can attach
 * a request without that guard.
 */
package ad.display.manager;

import com.lanvafen.pmekeb;

public class AdSession
{

	public String placementCode = "";
	public AdRequest adData = null;
	public AdSessionCallback listener = null;
	public int slotIndex = -1;
	public boolean loadStarted = false;

	public AdSession()
	{
	}

	public int getSlotIndex()
	{
		return slotIndex;
	}

	/**
	 * The placement id is derived from placementCode by an external helper, so it changes whenever
	 * placementCode does.
	 */
	public String getPlacementId()
	{
		return pmekeb.QUvxInTTEFIi(placementCode);
	}

	public AdRequest getAdData()
	{
		return adData;
	}

	/**
	 * Only the first request is kept. Status 1 marks it as attached, and release sets it back to
	 * 0.
	 */
	public void attachAd(AdRequest request)
	{
		if (adData == null)
		{
			adData = request;
			adData.setPlacementId(getPlacementId());
			adData.setPlacementCode(placementCode);
			adData.setStatus(1);
		}
	}

	/**
	 * Any call after the first is ignored entirely. onFilled reports whether a request is
	 * attached, including one attached earlier by loadWithAd.
	 */
	public void load(AdRequest request)
	{
		if (loadStarted)
		{
			return;
		}
		loadStarted = true;
		if (request != null && adData == null)
		{
			attachAd(request);
			if (listener != null)
			{
				listener.onLoaded();
			}
		}
		if (listener != null)
		{
			listener.onFilled(adData != null);
		}
	}

	public void loadWithAd(AdRequest request)
	{
		if (request != null && adData == null)
		{
			attachAd(request);
			if (listener != null)
			{
				listener.onLoaded();
			}
		}
	}

	public void closeAd()
	{
		if (listener != null)
		{
			listener.onClose();
		}
		dispose();
	}

	public void notifyShown()
	{
		if (listener != null)
		{
			listener.onShow();
		}
	}

	public void notifyImpression()
	{
		if (listener != null)
		{
			listener.onImpression();
		}
	}

	public void notifyRendered()
	{
		if (listener != null)
		{
			listener.onRendered();
		}
	}

	public void notifyFailed(AdInfo info)
	{
		if (listener != null)
		{
			listener.onFailed(info);
		}
	}

	public void notifyAdInfo(AdInfo info)
	{
		if (listener != null)
		{
			listener.onAdInfo(info);
		}
	}

	public void dispose()
	{
		release();
	}

	/**
	 * After release the listener is null, so later notify calls do nothing. Because adData is
	 * cleared, a new request can be attached.
	 */
	public void release()
	{
		AdManager2.getAdManager().removeAdUnit(this);
		if (adData != null)
		{
			adData.setStatus(0);
		}
		adData = null;
		listener = null;
	}

	public interface AdSessionCallback
	{
		void onLoaded();

		void onFailed(AdInfo info);

		void onAdInfo(AdInfo info);

		void onShow();

		void onRendered();

		void onImpression();

		void onFilled(boolean success);

		void onClose();
	}
}
