/*
 * Carries identifying data for one ad plus an optional failure record, and serializes all eight
 * fields into one JSON object string.
 */
package ad.display.manager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo
{

	public String adId;
	public String adToken;
	public String adUrl;
	public String adSlot;
	public String adSource;
	public String reason;
	public String detail;
	public int statusCode;

	/**
	 * The failure fields stay null, and statusCode stays 0, until setFailure is called.
	 */
	public AdInfo(String id, String url, String source, String token)
	{
		adId = id;
		adUrl = url;
		adSource = source;
		adToken = token;
	}

	public String getAdUrl()
	{
		return adUrl;
	}

	public void setFailure(String slot, String message, String extraInfo, int status)
	{
		adSlot = slot;
		reason = message;
		detail = extraInfo;
		statusCode = status;
	}

	/**
	 * JSONObject.put drops any key whose value is null, so unset string fields are absent from the
	 * output. A JSONException yields an empty string instead of partial JSON.
	 */
	public String toJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put(Base64DecryptUtils.decrypt(new byte[]{},132), statusCode);
			json.put(Base64DecryptUtils.decrypt(new byte[]{},78), adSlot);
			json.put(HexDecryptUtils.decrypt(new byte[]{},217), reason);
			json.put(HexDecryptUtils.decrypt(new byte[]{},171), detail);
			json.put(Base64DecryptUtils.decrypt(new byte[]{},244), adId);
			json.put(Base64DecryptUtils.decrypt(new byte[]{},211), adUrl);
			json.put(HexDecryptUtils.decrypt(new byte[]{},7), adSource);
			json.put(HexDecryptUtils.decrypt(new byte[]{},19), adToken);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return "";
		}
		return json.toString();
	}
}
