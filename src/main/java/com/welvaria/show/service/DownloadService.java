package com.welvaria.show.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

import app.download.FileDownloader;
import app.download.TaskInfo;
import app.download2.DownloadProgressListener;
import app.notify.NotificationHelper;

/**
 * Downloads the apk that the string extra "url" names into the app's files, showing its progress in a
 * notification; DownloadProgressListener asks to install it at the end.
 */
public class DownloadService extends Service {
    /** the progress last shown */
    public int lastProgress;
    public NotificationHelper notificationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = new NotificationHelper(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TaskInfo info = new TaskInfo();
        info.url = intent.getStringExtra("url");
        // The "url" extra is required. The file name is what follows its last '/', e.g. a/b/c.apk
        // gives c.apk.
        info.name = info.url.substring(info.url.lastIndexOf('/') + 1);
        info.path = getFilesDir().getAbsolutePath() + File.separator;
        // The download runs off the main thread. stopSelf(startId) stops the service only when no
        // later start is pending, so overlapping downloads keep it alive.
        new Thread(() -> {
            new FileDownloader(info).run(new DownloadProgressListener(this));
            stopSelf(startId);
        }).start();
        // Not restarted after the process dies, so an unfinished download is not resumed by the
        // system.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
