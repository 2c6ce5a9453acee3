/*
 * Closes the reward activity when a request completes, but only for action 2. For any other
 * action, both success and error are ignored.
 */
package app.reward.callback;

import app.network.callback.TypedCallback;

import com.welvaria.show.ui.RewardShowActivity;

public class RewardFinishCallback implements TypedCallback<Boolean> {
    public final RewardShowActivity activity;
    public final int action;

    public RewardFinishCallback(RewardShowActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onSuccess(Boolean result) {
        // Success and error are handled the same way, so a failed request still closes the screen
        // when action is 2.
        if (this.action == 2) {
            this.activity.finish();
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (this.action == 2) {
            this.activity.finish();
        }
    }
}
