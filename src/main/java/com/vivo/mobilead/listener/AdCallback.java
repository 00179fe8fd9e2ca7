package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.AdErrorBuilder;

/**
 * The load result of one ad source (success or error), for the choice among the sources.
 */
public interface AdCallback {
    /**
     * Receives a success or an error, both carried in the same builder type.
     */
    void onAdResult(AdErrorBuilder result);
}
