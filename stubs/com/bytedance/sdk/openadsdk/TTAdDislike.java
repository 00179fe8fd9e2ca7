// Stand-in for ByteDance Pangle's com.bytedance.sdk.openadsdk.TTAdDislike (not served on Maven Central): the
// "not interested" dialog of an ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
