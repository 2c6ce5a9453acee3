/*
 * Handles the outcome of a risk check. A pass sends a risk event report whose result goes to
 * PopupShowCallback, which shows the ad popup. A failure, on the UI thread, shows the message in a
 * toast, reports code 1006 to both static ad listeners and closes the activity.
 */
package app.reward.callback;

import android.widget.Toast;

import app.download.SdkUtils;
import app.risk.RiskCallback;

import com.welvaria.show.ui.RewardShowActivity;

public class RewardLoadCallback implements RiskCallback {
    public final RewardShowActivity activity;

    public RewardLoadCallback(RewardShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPassed(int code) {
        // The content view's id is sent along with the user id. This runs on the calling thread,
        // and the switch to the UI thread happens later inside PopupShowCallback.
        SdkUtils.reportRiskEvent(activity.userId, activity.contentView.getId(), new PopupShowCallback(activity));
    }

    @Override
    public void onError(int code, String msg) {
        this.activity.runOnUiThread(() -> this.showErrorAndFinish(msg));
    }

    private void showErrorAndFinish(String msg) {
        // The application context is used, and it stays valid after the activity is finished just
        // below.
        Toast.makeText(this.activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        if (RewardShowActivity.rewardAdCallback != null) {
            RewardShowActivity.rewardAdCallback.onAdError("Quads", String.valueOf(1006), msg);
        }
        if (RewardShowActivity.adHelperCallback != null) {
            RewardShowActivity.adHelperCallback.onAdError("Quads", String.valueOf(1006), msg);
        }
        this.activity.finish();
    }
}
