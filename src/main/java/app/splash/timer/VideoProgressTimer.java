/*
 * ProgressTimer for the ad video. Each tick reads the played seconds from the view and updates the
 * reward activity's countdown text. It swaps skip for close once playback passes skipThreshold and
 * ends the countdown at totalSeconds.
 */
package app.splash.timer;

import android.view.View;

import com.welvaria.show.ui.RewardShowActivity;
import com.welvaria.show.widget.ADVideoView;

public class VideoProgressTimer extends ProgressTimer {

    public final ADVideoView view;

    public VideoProgressTimer(ADVideoView view, long millisInFuture, long tickInterval) {
        super(millisInFuture, tickInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int playedSeconds = ADVideoView.getPlaySeconds(this.view);
        // When playback resumes from a saved position while the player still reports zero seconds,
        // the tick is skipped so the text does not show the full length again.
        if (this.view.savePosition > 0 && playedSeconds == 0) {
            return;
        }
        if (this.view.innerCallback != null) {
            RewardShowActivity.VideoProgressListener innerCallback = (RewardShowActivity.VideoProgressListener) this.view.innerCallback;
            if (playedSeconds >= innerCallback.activity.totalSeconds) {
                RewardShowActivity.finishCountdown(innerCallback.activity);
            } else {
                innerCallback.activity.countdownText.setText("倒计时 " + (innerCallback.activity.totalSeconds - playedSeconds) + "s");
                // Example: with totalSeconds 30, skipThreshold 5 and 6 seconds played, the text
                // reads "倒计时 24s" and the close view replaces the skip view.
                if (playedSeconds > innerCallback.activity.skipThreshold) {
                    innerCallback.activity.skipView.setVisibility(View.INVISIBLE);
                    innerCallback.activity.closeView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
