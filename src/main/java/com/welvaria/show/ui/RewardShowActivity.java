package com.welvaria.show.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvaria.show.R;
import com.welvaria.show.bean.QuadADEntry;
import com.welvaria.show.callback.OnAdHelper;
import com.welvaria.show.callback.OnRewardVideoAdCallback;
import com.welvaria.show.widget.ADVideoView;
import com.welvaria.show.widget.SplashScreenView;

import org.json.JSONException;
import org.json.JSONObject;

import app.advert.AdvertChecker;
import app.download.SdkUtils;
import app.reward.callback.RewardFinishCallback;
import app.reward.callback.RewardLoadCallback;

/**
 * Plays one of the SDK's reward videos (extra "reward", a QuadADEntry) for user "userId": the device risk
 * check (RewardLoadCallback), the risk event (PopupShowCallback), then the ad's popup and its video with a
 * countdown; the countdown's end earns the reward, the video's end shows the finish dialog.
 */
public class RewardShowActivity extends Activity implements View.OnClickListener {
    /** the caller's callbacks for the ad on screen, set by QuadsAdProvider.showNextRewardAd */
    public static OnRewardVideoAdCallback rewardAdCallback;
    /**
     * Static, so a callback set for one ad stays until replaced. Both are told the network name
     * "Quads".
     */
    public static OnAdHelper adHelperCallback;

    public QuadADEntry adEntry;
    public String userId;
    public View contentView;
    public View loadingView;
    public ADVideoView videoView;
    /** the video's length in seconds, counted down while it plays */
    public int totalSeconds;
    public TextView countdownText;
    public View skipView;
    public View closeView;
    /** seconds of play after which the skip control gives way to the close control */
    public int skipThreshold = 5;
    /** asks before skipping the video; dismissed when the video ends */
    public Dialog dialog;
    public View itemLayout;
    public PopupWindow popupWindow;
    /**
     * Set once in finishCountdown, so the reward is granted at most once per screen.
     */
    public boolean rewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_show);
        contentView = findViewById(R.id.reward_content);
        loadingView = findViewById(R.id.reward_loading);
        videoView = (ADVideoView) findViewById(R.id.reward_video);
        countdownText = (TextView) findViewById(R.id.reward_countdown);
        skipView = findViewById(R.id.reward_skip);
        closeView = findViewById(R.id.reward_close);
        skipView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Only the negative button forfeits, through close(). "继续观看" just dismisses the dialog.
        dialog = new AlertDialog.Builder(this)
                .setMessage("观看完整视频才能获得奖励，确定跳过吗？")
                .setPositiveButton("继续观看", null)
                .setNegativeButton("放弃奖励", (d, which) -> close())
                .create();

        adEntry = (QuadADEntry) getIntent().getSerializableExtra("reward");
        userId = getIntent().getStringExtra("userId");
        // Nothing plays until the risk check answers through RewardLoadCallback.
        SdkUtils.reportDeviceRisk(new RewardLoadCallback(this));
    }

    /**
     * Shows the ad's popup at the bottom and starts its video.
     */
    public void showPopupWindow() {
        // popupWindow is not created here and must already exist when this is called.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        videoView.setOnADVideoViewInnerCallback(new VideoProgressListener(this));
        videoView.setVideoURI(Uri.parse(adEntry.getAdUrl()));
    }

    @Override
    public void onClick(View v) {
        if (v == itemLayout) {
            openAd();
        } else if (v == skipView) {
            dialog.show();
        } else if (v == closeView) {
            close();
        }
    }

    /**
     * Opens the ad's link as a tap on the splash ad does.
     */
    public void openAd() {
        if (rewardAdCallback != null) {
            rewardAdCallback.onAdClicked("Quads");
        }
        if (adHelperCallback != null) {
            adHelperCallback.onAdClicked("Quads");
        }
        SplashScreenView.openAd(this, adEntry);
    }

    /**
     * Closing does not finish the screen itself. It closes when the status-3 check is answered.
     */
    public void close() {
        if (rewardAdCallback != null) {
            rewardAdCallback.onCloseClicked("Quads");
        }
        report(3);
    }

    /**
     * Posts the ad's check: status 2 when its video shows, 1 when it has played through, 3 when the screen
     * is closed; the screen closes when the close's check is answered.
     */
    public void report(int status) {
        JSONObject json = new JSONObject();
        try {
            json.put("advertId", adEntry.getId());
            json.put("type", 2);
            json.put("status", status);
            json.put("userId", userId);
            json.put("packageLink", getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A close (3) passes 2 to RewardFinishCallback, and statuses 1 and 2 pass 1.
        new AdvertChecker().checkAdvert(json.toString(), new RewardFinishCallback(this, status == 3 ? 2 : 1));
    }

    /**
     * The countdown's end earns the reward, once.
     */
    public static void finishCountdown(RewardShowActivity activity) {
        // Cancelled before the rewarded check, so a repeated call still stops the countdown.
        activity.videoView.cancelCountdown();
        if (activity.rewarded) {
            return;
        }
        activity.rewarded = true;
        activity.countdownText.setVisibility(View.INVISIBLE);
        activity.skipView.setVisibility(View.INVISIBLE);
        activity.closeView.setVisibility(View.VISIBLE);
        if (rewardAdCallback != null) {
            rewardAdCallback.onRewardVerify("Quads", true, activity.adEntry.getId(), "");
        }
    }

    /**
     * The video's end: the countdown ends with it, and the popup gives way to the finish dialog.
     */
    public static void finishPlay(RewardShowActivity activity) {
        // Ending the video ends the countdown first, so the reward is granted if it had not come
        // yet.
        finishCountdown(activity);
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }

    /**
     * Confirming the finish dialog opens the ad just as a tap on it does.
     */
    public static void onDialogConfirm(RewardShowActivity activity) {
        activity.openAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pauseWithProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resumePlayback();
    }

    @Override
    protected void onDestroy() {
        // The countdown, popup and dialog are stopped before the window goes, so none of them
        // outlives the activity. A shown popup or dialog would leak its window.
        videoView.cancelCountdown();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Lets the video view and its countdown reach this screen.
     */
    public static class VideoProgressListener implements ADVideoView.InnerCallback {
        /**
         * Holds the activity for as long as the video view keeps this callback.
         */
        public final RewardShowActivity activity;

        public VideoProgressListener(RewardShowActivity activity) {
            this.activity = activity;
        }
    }
}
