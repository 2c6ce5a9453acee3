/*
 * Reacts to the result of a device risk report for the reward screen. On success it moves to the
 * UI thread, builds a popup from a layout, fills it from the activity's ad entry and asks the
 * activity to show it. On error it shows a toast, reports code 1005 to both static ad listeners
 * and closes the activity. The popup view's item layout and the PopupWindow are stored on the
 * activity, which also handles clicks on that item.
 */
package app.reward.callback;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.download.SdkUtils;
import app.network.callback.TypedCallback;
import app.util.device.QuadsLog;

import com.bumptech.glide.Glide;
import com.welvaria.show.R;
import com.welvaria.show.bean.QuadADEntry;
import com.welvaria.show.ui.RewardShowActivity;

public class PopupShowCallback implements TypedCallback<Boolean> {
    public final RewardShowActivity activity;

    public PopupShowCallback(RewardShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        // The Boolean result is never read, so any success counts as the check passing.
        this.onSecurityPassed();
    }

    public void onSecurityPassed() {
        QuadsLog.logDebug("设备安全");
        // showPopup builds views, so it is posted to the UI thread in case this callback arrives
        // on another thread.
        this.activity.runOnUiThread(this::showPopup);
    }

    @Override
    public void onError(int code, String msg) {
        QuadsLog.logError(QuadsLog.tag, "code=" + code + " ,msg=" + msg);

        // A null or empty server message is replaced by a fixed fallback text, so the toast and
        // the listeners never get a blank message.
        String displayMsg = TextUtils.isEmpty(msg) ? "您的ip被限制，请明天再试" : msg;
        this.activity.runOnUiThread(() -> this.failAndFinish(displayMsg));
    }

    private void showPopup() {
        if (QuadsLog.enabled) {
            SdkUtils.showToast(this.activity, "设备安全");
        }
        // With no ad data there is nothing to render, so code 1000 goes to both listeners and the
        // activity closes before any view is inflated.
        if (activity.adEntry == null) {
            if (RewardShowActivity.rewardAdCallback != null) {
                RewardShowActivity.rewardAdCallback.onAdError("Quads", String.valueOf(1000), "暂无广告位数据，请联系管理员");
            }
            if (RewardShowActivity.adHelperCallback != null) {
                RewardShowActivity.adHelperCallback.onAdError("Quads", String.valueOf(1000), "暂无广告位数据，请联系管理员");
            }
            activity.finish();
            return;
        }

        View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_popwindow_open, null);
        TextView nameView = popupView.findViewById(R.id.tvName);
        TextView detailsView = popupView.findViewById(R.id.tvDetails);
        ImageView logoView = popupView.findViewById(R.id.img);
        // The item is stored on the activity, which is also its click listener, so the activity
        // can recognise taps on it.
        activity.itemLayout = popupView.findViewById(R.id.item);
        activity.itemLayout.setOnClickListener(activity);

        QuadADEntry entry = activity.adEntry;
        if (entry != null) {
            nameView.setText(entry.getAdName());
            detailsView.setText(activity.adEntry.getAdDetails());
            Glide.with(activity).load(activity.adEntry.getLogo()).into(logoView);
        }

        // The constructor sets focusable to true, and the next line turns it off. Touches stay
        // enabled while outside touches are ignored, so tapping outside does not dismiss the
        // popup.
        activity.popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        activity.popupWindow.setFocusable(false);
        activity.popupWindow.setTouchable(true);
        activity.popupWindow.setOutsideTouchable(false);
        activity.popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // The activity decides where the stored popupWindow appears.
        activity.showPopupWindow();
    }

    private void failAndFinish(String msg) {
        SdkUtils.showToast(this.activity, msg);
        if (RewardShowActivity.rewardAdCallback != null) {
            RewardShowActivity.rewardAdCallback.onAdError("Quads", String.valueOf(1005), msg);
        }
        if (RewardShowActivity.adHelperCallback != null) {
            RewardShowActivity.adHelperCallback.onAdError("Quads", String.valueOf(1005), msg);
        }
        this.activity.finish();
    }
}
