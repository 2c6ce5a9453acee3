/** Stand-in for the ad SDK's TTAdDislike: only its dislike callback is used. Not the vendor's code. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
