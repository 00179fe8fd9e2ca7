/*
 * Parses an ad's text fields, click and impression URL lists, and a separate text, URL and image
 * list from one JSON object. The getters return the stored values directly. getName and
 * getDescription are aliases for the title and subtitle.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TrackingInfo implements Serializable {
    private String text;
    private String url;
    private List<String> images;

    private String title;
    private String subtitle;
    private String iconUrl;
    private String buttonText;
    /**
     * These empty lists only matter before construction completes: the constructor replaces both
     * with whatever getStringArray returns.
     */
    private List<String> clickUrls = new ArrayList<>();
    private List<String> impressionUrls = new ArrayList<>();

    public String getButtonText() {
        return this.buttonText;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getImpressionUrls() {
        return this.impressionUrls;
    }

    public List<String> getClickUrls() {
        return this.clickUrls;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        // Includes only the title, subtitle, icon URL and button text, each quoted. The URL lists,
        // text, URL and images are left out.
        return HexDecryptUtils.decrypt(new byte[]{}, 244) + this.title + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 186) + this.subtitle + "'" + HexDecryptUtils.decrypt(new byte[]{}, 90) + this.iconUrl + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 199) + this.buttonText + "'}";
    }

    public TrackingInfo(JSONObject request) {
        this.title = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 96), request);
        this.subtitle = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 75), request);
        this.iconUrl = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 53), request);
        this.buttonText = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 28), request);
        this.clickUrls = JsonParserUtil.getStringArray(HexDecryptUtils.decrypt(new byte[]{}, 82), request);
        this.impressionUrls = JsonParserUtil.getStringArray(Base64DecryptUtils.decrypt(new byte[]{}, 151), request);
        // These three entries are looked up by plain literal keys, unlike the fields above.
        this.text = JsonParserUtil.getString("text", request);
        this.url = JsonParserUtil.getString("url", request);
        this.images = JsonParserUtil.getStringArray("images", request);
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getImages() {
        return images;
    }

    /** 素材名称（即标题） */
    public String getName() {
        return title;
    }

    /** 素材描述（即副标题） */
    public String getDescription() {
        return subtitle;
    }
}
