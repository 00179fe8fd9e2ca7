package com.vivo.ad.model;

/**
 * 聚合配置里某广告位下的一个广告源：id、权重、优先级、分数
 */
public class AdItem2 {
    public int id;
    public float weight;
    public int priority;
    public float score;
    public String posId;

    /**
     * An entry counts only when id, weight and score are all positive; priority and posId are not
     * checked.
     */
    public boolean isValid() {
        return id > 0 && weight > 0 && score > 0;
    }
}
