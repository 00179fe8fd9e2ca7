package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * 广告反馈入口的配置（标题、图标、落地页），与应用摘要同形
 */
public class FeedbackConfig extends AdSummary {

    /**
     * Adds nothing of its own: every field is parsed by AdSummary from the same object.
     */
    public FeedbackConfig(JSONObject jsonObject) {
        super(jsonObject);
    }
}
