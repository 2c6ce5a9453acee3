/*
 * Pausable countdown driven by a Handler bound to the looper of the thread that creates it. start
 * records the tick time and posts message 1. Each handled message adds the real time since the
 * last tick to elapsedTime, calls onTick with the time left and schedules the next message. Once
 * elapsedTime reaches millisInFuture, it calls RewardShowActivity.finishCountdown through the view
 * callback, so the instance must be a VideoProgressTimer because both end paths cast to it.
 * Setting paused makes the next message return without rescheduling, and start resumes with
 * elapsedTime kept.
 */
package app.splash.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.welvaria.show.ui.RewardShowActivity;

public abstract class ProgressTimer {
    public boolean paused = false;
    public long elapsedTime = 0;
    public long lastTickTime;
    public final long millisInFuture;
    public final long tickInterval;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Locks on the timer itself, the same monitor that start() holds, so a tick and a
            // restart never update the timing fields at the same time.
            synchronized (ProgressTimer.this) {
                if (paused)
                    return;
                long originalLastTickTime = lastTickTime;
                lastTickTime = SystemClock.elapsedRealtime();
                long lastTickDuration = lastTickTime - originalLastTickTime;
                elapsedTime += lastTickDuration;
                if (millisInFuture <= elapsedTime) {
                    if (((VideoProgressTimer) ProgressTimer.this).view.innerCallback != null) {
                        RewardShowActivity.finishCountdown(((RewardShowActivity.VideoProgressListener) ((VideoProgressTimer) ProgressTimer.this).view.innerCallback).activity);
                    }
                } else {
                    onTick(millisInFuture - elapsedTime);
                    // keep the next tick aligned to the interval boundary
                    long delay = (millisInFuture - elapsedTime) > tickInterval ? (lastTickTime + tickInterval - SystemClock.elapsedRealtime()) - elapsedTime % tickInterval : millisInFuture - elapsedTime;
                    // Example: with tickInterval 1000, elapsedTime 2300 and 10 ms of handling,
                    // delay = 1000 - 10 - 300 = 690, so the next tick lands near 3000. When a
                    // whole interval or more has slipped, this loop adds intervals until the delay
                    // is no longer negative.
                    while (delay < 0) {
                        delay += tickInterval;
                    }
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

    public ProgressTimer(long totalDuration, long tickDuration) {
        this.millisInFuture = totalDuration;
        this.tickInterval = tickDuration;
    }

    public final synchronized ProgressTimer start() {
        paused = false;
        // A timer already at or past its duration finishes at once, without posting any message.
        if (millisInFuture <= elapsedTime) {
            if (((VideoProgressTimer) this).view.innerCallback != null) {
                RewardShowActivity.finishCountdown(((RewardShowActivity.VideoProgressListener) ((VideoProgressTimer) this).view.innerCallback).activity);
            }
        } else {
            lastTickTime = SystemClock.elapsedRealtime();
            handler.sendMessage(handler.obtainMessage(1));
        }
        return this;
    }

    public abstract void onTick(long millisUntilFinished);
}
