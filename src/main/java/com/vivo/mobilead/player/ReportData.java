package com.vivo.mobilead.player;

import com.vivo.ad.model.AdModel;

/**
 * What a player reports about one playback of an ad (AdReportUtils.reportAdList).
 */
public class ReportData {
    /**
     * The ad this playback belongs to; the other fields describe that single playback.
     */
    public AdModel adItem;
    public long startTime;
    public long endTime;
    public int playType;
    public String sourceAppend;
    public int scene;
    public String token;
    /** 1 once the video played to its end. */
    public int status;
}
