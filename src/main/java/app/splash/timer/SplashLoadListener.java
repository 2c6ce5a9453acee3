/*
 * Glide listener for the splash image. A failed load is reported to the splash listener and the
 * helper as a timeout, with code 1007 for the helper. A loaded image starts the countdown once,
 * sends an advert check built from the current ad and reports onAdShow to both listeners. Both
 * methods return false, so Glide still sets the result on the target itself.
 */
package app.splash.timer;

import app.advert.AdvertChecker;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welvaria.show.widget.SplashScreenView;

import org.json.JSONObject;

/**
 * 开屏加载监听器
 */
public class SplashLoadListener implements RequestListener {
    public final SplashScreenView view;

    public SplashLoadListener(SplashScreenView view) {
        this.view = view;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        if (view.screenAdCallback != null) {
            view.screenAdCallback.onAdTimeOut("Quads", "开屏图加载超时");
        }
        if (view.adHelper != null) {
            view.adHelper.onAdError("Quads", String.valueOf(1007), "开屏图加载超时");
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Only the first ready image creates and starts a timer; later calls keep the existing
        // one.
        if (view.countDownTimer == null) {
            // Ticks every 1000 ms for displayTime milliseconds.
            view.countDownTimer = new SplashCountdownTimer(this.view, this.view.displayTime, 1000L);
            this.view.countDownTimer.start();
        }
        if (this.view.currentAd != null) {
            // The JSON carries the ad id, type 1, a fixed user id and the host package name. A
            // failed put is only printed, and the check still runs with whatever fields were
            // added.
            JSONObject json = new JSONObject();
            try {
                json.put("advertId", this.view.currentAd.getId());
                json.put("type", 1);
                json.put("userId", "10818888");
                json.put("packageLink", this.view.activity.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // SplashResultCallback ignores both outcomes, so this check does not change what the
            // splash shows.
            new AdvertChecker().checkAdvert(json.toString(), new SplashResultCallback(this.view));
        }

        if (this.view.screenAdCallback != null) {
            this.view.screenAdCallback.onAdShow("Quads");
        }
        if (this.view.adHelper != null) {
            this.view.adHelper.onAdShow("Quads");
        }
        return false;
    }
}
