/*
 * Holds a video's media details parsed from JSON: video and cover URLs, width, height, duration,
 * format, resolution, checksum and bitrate. It also holds a template id and a layout type for the
 * full-screen view. Every value comes from the constructor, and no setters exist, so the object
 * does not change after it is built.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class VideoInfo implements Serializable {
    private String templateId;
    private int layoutType;

    private String videoUrl;
    private String coverUrl;
    private int width;
    private int height;
    private int duration;
    private String format;
    private String md5;
    /**
     * Bitrate is the only value read with an explicit fallback, 0.
     */
    private int bitrate;
    private String resolution;

    public String getResolution() {
        return this.resolution;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getFormat() {
        return this.format;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public int getDuration() {
        return this.duration;
    }

    /**
     * Width and height are read separately, so a caller can find one set and the other missing and
     * must check both before using the aspect ratio.
     */
    public VideoInfo(JSONObject root) {
        this.videoUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 117), root);
        this.coverUrl = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 48), root);
        this.width = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 242), root);
        JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 39), root);
        JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 126), root);
        this.duration = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 23), root);
        this.height = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 72), root);
        this.format = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 109), root);
        this.resolution = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 86), root);
        this.md5 = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 240), root);
        this.bitrate = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 78), root, 0);
        // The template id and layout type use plain literal keys, as in the tracking info parser.
        this.templateId = JsonParserUtil.getString("templateId", root);
        this.layoutType = JsonParserUtil.getInt("layoutType", root);
    }

    public String getTemplateId() {
        return templateId;
    }

    /** 全屏视图的布局样式 */
    public int getLayoutType() {
        return layoutType;
    }
}
