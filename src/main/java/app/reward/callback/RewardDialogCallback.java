/*
 * Connects a dialog's buttons to the reward activity: confirm passes the activity to its static
 * onDialogConfirm, and cancel simply closes the activity.
 */
package app.reward.callback;

import android.view.View;

import com.welvaria.show.ui.RewardShowActivity;
import com.welvaria.show.util.DialogUtils;

public class RewardDialogCallback implements DialogUtils.OnDialogListener {
    public final RewardShowActivity activity;

    public RewardDialogCallback(RewardShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(View contentView) {
        RewardShowActivity.onDialogConfirm(this.activity);
    }

    @Override
    public void onCancel() {
        this.activity.finish();
    }
}
