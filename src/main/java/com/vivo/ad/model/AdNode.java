/*
 * One node of the ad info list, with title, content, link and key, plus child nodes that form a
 * tree. The JSON constructor fills only the four text fields. getChildren returns null until
 * setChildren is called.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 广告信息列表中的一项，可带子项
 */
public class AdNode {
    private String title;
    private String content;
    private String link;
    private String key;
    private ArrayList<AdNode> children;

    /**
     * Empty node to fill through setters; every field starts null.
     */
    public AdNode() {
    }

    /** 服务端下发的一项（标题、内容、链接、键） */
    public AdNode(JSONObject json) {
        this.title = JsonParserUtil.getString("title", json);
        this.content = JsonParserUtil.getString("content", json);
        this.link = JsonParserUtil.getString("link", json);
        this.key = JsonParserUtil.getString("key", json);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the list itself, not a copy, so changes the caller makes to it change this node.
     */
    public ArrayList<AdNode> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<AdNode> children) {
        this.children = children;
    }
}
