/*
 * Holds a short ad summary parsed from a JSON object: expire time, title, URL, icon URL, a count
 * and HTML content. getLandingUrl returns the same url as getUrl. getPlainContent renders the HTML
 * content to text on each call rather than caching it.
 */
package com.vivo.ad.model;

import android.text.Html;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdSummary implements Serializable {
    private String url;
    private String title;
    private long expireTime;
    private String iconUrl;
    private String htmlContent;
    private int count;

    public String getUrl() {
        return url;
    }

    /** 落地页地址（摘要里即 url；应用广告另有落地页字段） */
    public String getLandingUrl() {
        return url;
    }

    public String getPlainContent() {
        // Html.fromHtml parses the markup and toString drops the styling, so "<b>Hi</b>" yields
        // "Hi". Null or empty content gives an empty string instead of null.
        if (!TextUtils.isEmpty(htmlContent)) {
            return Html.fromHtml(htmlContent).toString();
        }
        return "";
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getTitle() {
        return this.title;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public AdSummary(JSONObject jsonObject) {
        // expireTime is read as a long, the only long field in these models; its unit is not fixed
        // by this code.
        this.expireTime = JsonParserUtil.getLong(HexDecryptUtils.decrypt(new byte[]{}, 27), jsonObject);
        this.title = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 162), jsonObject);
        this.url = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 7), jsonObject);
        this.iconUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 198), jsonObject);
        this.count = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 90), jsonObject);
        this.htmlContent = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 44), jsonObject);
    }

    @Override
    public String toString() {
        // Builds a debug string from decoded labels and the fields, wrapping title, url and
        // iconUrl in single quotes and ending with a closing brace.
        return Base64DecryptUtils.decrypt(new byte[]{}, 25) + this.expireTime + HexDecryptUtils.decrypt(new byte[]{}, 8) + this.title + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 144) + this.url + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 146) + this.iconUrl + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 54) + this.count + Base64DecryptUtils.decrypt(new byte[]{}, 90) + this.htmlContent + '}';
    }

}
