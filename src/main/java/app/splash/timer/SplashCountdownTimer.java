/*
 * Android CountDownTimer for the splash view. Each tick writes the whole seconds left into the
 * skip label. On finish it hides that label, cancels the view's timer and reports onAdTimeOver if
 * a splash listener is set.
 */
package app.splash.timer;

import android.os.CountDownTimer;
import android.view.View;

import com.welvaria.show.widget.SplashScreenView;

public class SplashCountdownTimer extends CountDownTimer {
    public final SplashScreenView view;

    public SplashCountdownTimer(SplashScreenView view, long totalMillis, long intervalMillis) {
        super(totalMillis, intervalMillis);
        this.view = view;
    }

    @Override
    public void onFinish() {
        this.view.skipView.setVisibility(View.INVISIBLE);
        this.view.cancelTimer();
        if (this.view.screenAdCallback != null) {
            this.view.screenAdCallback.onAdTimeOver("Quads");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The integer division truncates, so 4999 ms shows as 4.
        int seconds = (int) millisUntilFinished / 1000;
        this.view.skipView.setText(seconds + " 跳过");
    }
}
