/*
 * Plays a video ad and drives a progress timer for it, reporting show, error and completion to the
 * reward activity and its static ad callbacks. The constructor registers the player listeners
 * once. When the player is prepared, the listener starts playback, fills the activity's countdown
 * UI and sets maxCountTime from the video duration; the first rendering-start info then creates
 * and starts the timer. pauseWithProgress and resumePlayback bracket an interruption: the first
 * saves the position and stops the timer's pending messages, and the second seeks back and
 * restarts the timer. Errors and completion clear the saved position and discard the timer.
 */
package com.welvaria.show.widget;

import app.download.SdkUtils;
import app.reward.callback.RewardDialogCallback;
import app.splash.timer.ProgressTimer;
import app.splash.timer.VideoProgressTimer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.welvaria.show.callback.OnRewardVideoAdCallback;
import com.welvaria.show.callback.OnSimpleAdCallback;
import com.welvaria.show.ui.RewardShowActivity;
import com.welvaria.show.util.DialogUtils;

/**
 * 视频广告主View
 */
public class ADVideoView extends VideoView
{
    /**
     * Expected to be a RewardShowActivity.VideoProgressListener, because the prepared and
     * completion handlers cast it to reach the activity; when it is null they skip all activity
     * and callback work.
     */
    public InnerCallback innerCallback;
    /**
     * Created lazily on the first rendering start and set back to null by cancelCountdown, so a
     * later rendering start can build a new one.
     */
    public ProgressTimer countDownTimer;
    public String tag;
    public boolean hasAddListeners = false;
    /**
     * Countdown length in milliseconds; while it is 0 or negative no timer is created.
     */
    public long maxCountTime = 0L;
    /**
     * Playback position in milliseconds saved by pauseWithProgress; -1 means nothing is saved, and
     * errors and completion set it back to -1.
     */
    public int savePosition = -1;

    public ADVideoView(Context context)
    {
        this(context, null);
    }

    //供计时器读取当前播放秒数
    public static int getPlaySeconds(ADVideoView view)
    {
        return view.getCurrentPlaySeconds();
    }

    private int getCurrentPlaySeconds()
    {
        // Whole seconds by integer division, e.g. 4999 ms gives 4.
        return this.getCurrentPosition() / 1000;
    }

    public final void setupListenersOnce()
    {
        // Guard so the four listeners are registered only once, even if this is called again after
        // the constructor.
        if (hasAddListeners)
        {
            return;
        }
        hasAddListeners = true;
        this.setOnPreparedListener(this::onPreparedPlay);
        this.setOnInfoListener(this::startCountdownOnInfo);
        this.setOnErrorListener(this::onPlayError);
        this.setOnCompletionListener(this::onPlayCompleted);
    }

    //暂停后保存进度
    public void pauseWithProgress()
    {
        savePosition = this.getCurrentPosition();
        if (this.isPlaying())
        {
            this.pause();
        }
        ProgressTimer timer = countDownTimer;
        if (timer != null)
        {
            synchronized (timer)
            {
                // Under the timer's lock, drop its pending messages of code 1, then add the time
                // since the last tick to elapsedTime and pass the new total to onTick, e.g. last
                // tick at 10000 ms and pause at 10400 ms adds 400 ms.
                timer.handler.removeMessages(1);
                long lastTime = timer.lastTickTime;
                long passed = (timer.lastTickTime = SystemClock.elapsedRealtime()) - lastTime;
                timer.onTick(timer.elapsedTime += passed);
            }
        }
    }

    //回复后根据进度来重新设置倒计时
    public void resumePlayback()
    {
        // A saved position of -1 skips the seek, and playback continues from the player's current
        // position.
        if (savePosition >= 0)
        {
            this.seekTo(savePosition);
        }
        this.start();
        if (countDownTimer != null)
        {
            // Only an existing timer is restarted; none is created here.
            countDownTimer.start();
        }
    }

    public void setMaxCountTimeDuration(long millis)
    {
        maxCountTime = millis;
    }

    public void setOnADVideoViewInnerCallback(InnerCallback callback)
    {
        this.innerCallback = callback;
    }

    public ADVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupListenersOnce();
    }


    private boolean startCountdownOnInfo(MediaPlayer mediaPlayer, int what, int extra)
    {
        //视频开始显示后才开始计时
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && countDownTimer == null)
        {
            if (maxCountTime > 0)
            {
                countDownTimer = new VideoProgressTimer(this, maxCountTime, 1000L);
                countDownTimer.start();
            }
        }
        // Returning false leaves the info event unconsumed.
        return false;
    }

    public void cancelCountdown()
    {
        ProgressTimer timer = countDownTimer;
        if (timer != null)
        {
            synchronized (timer)
            {
                // Marks the timer paused and clears its pending messages while holding the same
                // lock that pauseWithProgress uses.
                timer.paused = true;
                timer.handler.removeMessages(1);
            }
            countDownTimer = null;
        }
    }

    private void onPreparedPlay(MediaPlayer mediaPlayer)
    {
        // Only a positive saved position counts as a resume, and that path skips the show
        // reporting below; a saved position of 0 takes the first-start path again.
        if (savePosition > 0)
        {
            this.resumePlayback();
            return;
        }
        this.start();
        if (innerCallback != null)
        {
            RewardShowActivity.VideoProgressListener callback = (RewardShowActivity.VideoProgressListener) innerCallback;
            RewardShowActivity activity = callback.activity;
            activity.loadingView.setVisibility(View.GONE);
            // Duration is cut to whole seconds and scaled back, e.g. 15400 ms gives 15 s and a
            // 15000 ms countdown.
            activity.totalSeconds = activity.videoView.getDuration() / 1000;
            activity.videoView.setMaxCountTimeDuration(activity.totalSeconds * 1000);
            activity.countdownText.setVisibility(View.VISIBLE);
            activity.countdownText.setText("倒计时 " + activity.totalSeconds + "s");
            activity.closeView.setVisibility(View.INVISIBLE);
            activity.report(2);
            OnSimpleAdCallback rewardCallback = RewardShowActivity.rewardAdCallback;
            if (rewardCallback != null)
            {
                rewardCallback.onAdShow("Quads");
            }
            OnSimpleAdCallback helperCallback = RewardShowActivity.adHelperCallback;
            if (helperCallback != null)
            {
                helperCallback.onAdShow("Quads");
            }
            // Stores the shown ad's id in preferences under last_reward_ad_key.
            SdkUtils.putPref("last_reward_ad_key", activity.adEntry.getId());
        }
    }

    //播放错误
    private boolean onPlayError(MediaPlayer mediaPlayer, int what, int extra)
    {
        // Clearing the saved position and timer means a later preparation starts fresh instead of
        // resuming.
        savePosition = -1;
        cancelCountdown();
        if (innerCallback != null)
        {
            // Stays empty for codes not matched below, e.g. MEDIA_ERROR_UNKNOWN with an unlisted
            // extra.
            String errorMsg = "";
            if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
            {
                errorMsg = "网络服务错误";
            } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
            {
                switch (extra)
                {
                    default:
                        break;
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    {
                        errorMsg = "网络超时";
                        break;
                    }
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    {
                        errorMsg = "不支持的视频类型";
                        break;
                    }
                    case MediaPlayer.MEDIA_ERROR_IO:
                    {
                        errorMsg = "网络文件错误";
                        break;
                    }
                }
            }
            OnSimpleAdCallback rewardCallback = RewardShowActivity.rewardAdCallback;
            if (rewardCallback != null)
            {
                // Both callbacks get code 1003 with the mapped message.
                rewardCallback.onAdError("Quads", String.valueOf(1003), errorMsg);
            }
            OnSimpleAdCallback helperCallback = RewardShowActivity.adHelperCallback;
            if (helperCallback != null)
            {
                helperCallback.onAdError("Quads", String.valueOf(1003), errorMsg);
            }
        }
        //已处理：不弹出系统错误框，也不走播放完成流程
        return true;
    }

    //播放完成
    private void onPlayCompleted(MediaPlayer mediaPlayer)
    {
        savePosition = -1;
        cancelCountdown();
        if (innerCallback != null)
        {
            RewardShowActivity.VideoProgressListener callback = (RewardShowActivity.VideoProgressListener) innerCallback;
            RewardShowActivity.finishPlay(callback.activity);
            callback.activity.closeView.setVisibility(View.INVISIBLE);
            RewardShowActivity activity = callback.activity;
            // The activity's current dialog is dismissed before the finish dialog is built from
            // the ad entry's logo, name, details and star rating.
            activity.dialog.dismiss();
            DialogUtils.VideoFinishDialog(activity, activity.adEntry.getLogo(), activity.adEntry.getAdName(),
                    activity.adEntry.getAdDetails(), activity.adEntry.getStar(), new RewardDialogCallback(activity));
            // Reports code 1, then notifies only the reward callback; the helper callback gets no
            // completion event.
            callback.activity.report(1);
            OnRewardVideoAdCallback rewardCallback = RewardShowActivity.rewardAdCallback;
            if (rewardCallback != null)
            {
                rewardCallback.onVideoComplete("Quads");
            }
        }
    }

    /**
     * Declares no methods; the handlers above cast it to RewardShowActivity.VideoProgressListener,
     * so any other implementation fails the cast.
     */
    public interface InnerCallback
    {
    }
}
