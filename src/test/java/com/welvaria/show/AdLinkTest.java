/*
 * Covers the web page screen, the download service and its progress notification. H5Activity loads
 * the webUrl extra, and its WebViewClient loads links in the same WebView. DownloadService fetches
 * the url extra into its files directory and then starts an install intent. FileDownloader ends
 * without data when the host cannot be reached. DownloadProgressListener posts a notification only
 * at five percent steps and skips a percentage it already showed.
 */
package com.welvaria.show;

import static com.welvaria.show.example.Running.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welvaria.show.example.Running;
import com.welvaria.show.service.DownloadService;
import com.welvaria.show.ui.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.download.FileDownloader;
import app.download.TaskInfo;
import app.download2.DownloadProgressListener;

@RunWith(RobolectricTestRunner.class)
public class AdLinkTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void webPageOpensAndKeepsItsLinksInside() {
        String page = Running.server() + "/files/page.html";
        H5Activity activity = Robolectric.buildActivity(H5Activity.class,
                new Intent(app, H5Activity.class).putExtra("webUrl", page)).setup().get();
        // The page given in the webUrl extra is the first URL the WebView loads.
        assertEquals(page, shadowOf(activity.webView).getLastLoadedUrl());

        // shouldOverrideUrlLoading returns true after loading the link itself, so the last loaded
        // URL becomes the link and it stays in this WebView.
        assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, page + "#more"));
        assertEquals(page + "#more", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void downloadsTheApkThenAsksToInstallIt() throws Exception {
        Intent start = new Intent(app, DownloadService.class).putExtra("url", Running.server() + "/files/app.apk");
        // startCommand(0, 1) delivers the start intent to onStartCommand. The download runs off
        // the test thread, so the test waits until an activity start is recorded.
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI comes from the content provider with this authority rather than a plain
        // file path.
        assertEquals("com.garrilor.aidushiji.provider", install.getData().getAuthority());
        // The saved file, named after the URL's last segment in the service's files directory,
        // must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/app.apk")),
                Files.readAllBytes(new File(service.getFilesDir(), "app.apk").toPath()));
        // No notification is left once the download has finished and the install was started.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void aDownloadWhoseServerCannotBeReachedEndsQuietly() {
        TaskInfo info = new TaskInfo();
        // Port 1 on the loopback address is normally closed, so the connection fails at once.
        info.url = "http://127.0.0.1:1/app.apk";
        info.name = "app.apk";
        info.path = app.getFilesDir().getAbsolutePath() + File.separator;
        // run takes a listener, here null. The failed connection must not throw, and
        // completedLength stays 0.
        new FileDownloader(info).run(null);
        assertEquals(0, info.completedLength);
    }

    @Test
    public void progressIsShownEveryFivePercentAndNotRepeated() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        DownloadProgressListener listener = new DownloadProgressListener(service);
        TaskInfo info = new TaskInfo();

        // The last argument is the percentage. 7 is not a multiple of five, so nothing is posted.
        listener.onProgress(info, 1, 7);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        listener.onProgress(info, 2, 40);
        // At 40, a multiple of five, the notification appears under id 341 with the percentage in
        // its text.
        Notification shown = shadowOf(manager).getNotification(341);
        assertEquals("下载进度:40%", shown.extras.getString(Notification.EXTRA_TEXT));
        // The service records the last percentage shown in lastProgress.
        assertEquals(40, service.lastProgress);
        manager.cancelAll();
        // The same 40 again equals lastProgress, so after cancelAll nothing is posted again.
        listener.onProgress(info, 2, 40);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
