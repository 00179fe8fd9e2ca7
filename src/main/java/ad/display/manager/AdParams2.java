/*
 * Wraps a string-to-string parameter map parsed from JSON by ConfigStore, and returns an empty
 * string for any missing key or while no map is set.
 */
package ad.display.manager;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import ad.display.ConfigStore;

public class AdParams2
{
	public HashMap<String, String> params = null;

	public String getParam(String key)
	{
		String value = null;
		if (params != null)
		{
			value = params.get(key);
		}
		if (value == null)
		{
			value  = "";
		}
		return value;
	}

	public String getDefaultParam()
	{
		return getParam(HexDecryptUtils.decrypt(new byte[]{},44));
	}

	public String getAltParam()
	{
		return getParam(HexDecryptUtils.decrypt(new byte[]{},38));
	}

	/**
	 * The parsed map replaces the current one only if it contains one required key; otherwise the
	 * previous map stays and false is returned.
	 */
	public boolean parseParams(String params2)
	{
		HashMap<String, String> mapped = ConfigStore.parseJsonMap(params2);
		if (mapped.containsKey(HexDecryptUtils.decrypt(new byte[]{},194)))
		{
			params = mapped;
			return true;
		}
		return false;
	}
}
