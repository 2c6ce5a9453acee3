/*
 * Result handler for the splash advert check. It takes no action on success or error and does not
 * keep the view passed to it.
 */
package app.splash.timer;

import app.network.callback.TypedCallback;

import com.welvaria.show.widget.SplashScreenView;

public class SplashResultCallback implements TypedCallback<Boolean> {

    public SplashResultCallback(SplashScreenView splashScreenView) {
    }

    @Override
    public void onSuccess(Boolean result) {
    }

    @Override
    public void onError(int code, String msg) {
    }
}
