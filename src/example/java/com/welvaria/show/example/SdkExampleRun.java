/*
 * Drives the SDK end to end under Robolectric: Running routes its requests to the local server,
 * then the run inits QuadsSDKManager and the news-ad configuration and shows a splash ad in a bare
 * activity. When the splash ends, onAdTimeOver swaps in channel 1's feed. Each step blocks in
 * Running.await on a field that a callback sets, and idleFor moves the main looper's clock so that
 * delayed posts run. The run ends by printing the feed rows, drawing the decor view to a PNG and
 * destroying the feed.
 */
package com.welvaria.show.example;

import static com.welvaria.show.example.Running.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.welvaria.show.QuadsSDKManager;
import com.welvaria.show.callback.OnScreenAdCallback;
import com.welvaria.show.news.AdConfigCallback;
import com.welvaria.show.news.NewsCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.ads.core.api.QuadsAdProvider;

/**
 * A short example host of the SDK, run under Robolectric (its host here) against the stand-in server: it
 * inits the SDK, shows a splash ad in its activity, then the news feed of channel 1 when the splash is over,
 * printing the callbacks it gets, the feed's rows, and a picture of the screen to target/sdk-example.png.
 * Start it with {@code mvn -q test -Dtest=SdkExampleRun}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SdkExampleRun {
    /**
     * Set only in onAdTimeOver, so it stays null when the splash ends through an error or timeout
     * callback, and the feed await then throws after 15 s.
     */
    NewsCaller news;
    /**
     * Flags set by callbacks and polled by the await lambdas.
     */
    boolean configured;
    boolean splashShown;

    @Test
    public void run() throws IOException {
        // Must run before init, because init sends the ad list request at once and
        // HttpClient.resolve reads the server property when each request is built.
        Running.server();
        Application app = RuntimeEnvironment.getApplication();
        new QuadsSDKManager().init(app);
        // OnSuccess is the only callback that sets configured; OnError only prints, so a failed
        // configuration ends in the await timing out.
        NewsCaller.init(app, new AdConfigCallback() {
            @Override
            public void OnSuccess() {
                System.out.println("news ads: configured");
                configured = true;
            }

            @Override
            public void OnError(int errCode, String errMsg) {
                System.out.println("news ads: " + errCode + " " + errMsg);
            }
        });
        await(() -> configured);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        // The container is built in code, not inflated, so it gets its id from generateViewId.
        screen.setId(View.generateViewId());
        activity.setContentView(screen);
        // The callbacks only print, except onAdShow, which releases the first await, and
        // onAdTimeOver, which replaces the splash with the feed in the same container.
        new QuadsAdProvider().loadScreenAd(activity, "open", screen, new OnScreenAdCallback() {
            @Override
            public void onAdShow(String appType) {
                System.out.println("splash: onAdShow");
                splashShown = true;
            }

            @Override
            public void onAdClicked(String appType) {
                System.out.println("splash: onAdClicked");
            }

            @Override
            public void onAdError(String appType, String code, String message) {
                System.out.println("splash: onAdError " + code + " " + message);
            }

            @Override
            public void onAdTimeOut(String appType, String message) {
                System.out.println("splash: onAdTimeOut " + message);
            }

            @Override
            public void onAdTimeSkip(String appType) {
                System.out.println("splash: onAdTimeSkip");
            }

            @Override
            public void onAdTimeOver(String appType) {
                System.out.println("splash: onAdTimeOver");
                // Clears the splash views from the container before NewsCaller is given it.
                screen.removeAllViews();
                news = new NewsCaller(activity, screen, 1);
                news.start();
            }
        }, null);
        await(() -> splashShown);
        // Moves the main looper's clock forward 6 s and runs the delayed tasks due in that span;
        // timed callbacks never fire without this, since idle alone runs only tasks that are due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The feed's items come over the network on other threads, so this waits in real time
        // until at least one has arrived.
        await(() -> news != null && news.newsItems.size() > 0);
        // One more second of looper time lets posts that follow the data run before the screen is
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("feed: " + news.newsItems.size() + " items");
        // The list mixes news rows and ads: a RecordsBean prints its title, and any other item
        // prints "[ad] " and its class's simple name.
        for (Object item : news.newsItems) {
            System.out.println("  " + (item instanceof com.welvaria.show.news.bean.NewBean.RecordsBean
                    ? ((com.welvaria.show.news.bean.NewBean.RecordsBean) item).getTitle() : "[ad] " + item.getClass().getSimpleName()));
        }
        View decor = activity.getWindow().getDecorView();
        // The qualifier gives a 360×640 dp screen at xhdpi (2×), so a decor view that fills the
        // screen yields a 720×1280 pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist; PNG is
        // lossless, so the quality value 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/sdk-example.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/sdk-example.png");
        news.destroy();
    }
}
