/*
 * Drives a download notification and, once the file is complete, opens the system package
 * installer for it. Each progress event is checked against the service's shared lastProgress field
 * before the service's NotificationHelper is asked to update. Completion resets that field, clears
 * the notification and builds a VIEW intent for the APK. On Android N and later the intent carries
 * a FileProvider content Uri; on older versions it carries a plain file Uri.
 */
package app.download2;

import app.download.DownloadCallback;
import app.download.TaskInfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.welvaria.show.service.DownloadService;

import java.io.File;
import java.util.List;

public class DownloadProgressListener implements DownloadCallback {
    public final DownloadService service;

    public DownloadProgressListener(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onProgress(TaskInfo taskInfo, long completedLength, int percent) {
        // A repeated percent returns before lastProgress is written, so the notification is not
        // rebuilt for the same value.
        if (percent == service.lastProgress) {
            System.out.println("同一个进度不予重复更新");
            return;
        }
        // Throttles updates. For example, 37 is stored in lastProgress but not shown, while 40, 99
        // and 100 are shown.
        if (percent == 0 || percent >= 99 || percent % 5 == 0) {
            service.notificationHelper.show("正在下载..", "下载进度:" + percent + "%", percent, false);
        }
        service.lastProgress = percent;
    }

    @Override
    public void onComplete(TaskInfo taskInfo) {
        // Reset to 0 so that the first progress value of the next download is not taken for a
        // repeat.
        service.lastProgress = 0;
        service.notificationHelper.show("下载完成", "下载进度:100%", 100, false);
        if (service.notificationHelper.manager != null) {
            // 341 is the fixed id NotificationHelper posts under, so the 100% notification shown
            // just above is removed at once.
            service.notificationHelper.manager.cancel(341);
            service.notificationHelper.manager.cancelAll();
        }
        // The path is joined to the name with no separator, so taskInfo.path must already end with
        // one.
        String path = taskInfo.path + taskInfo.name;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            service.getPackageManager().canRequestPackageInstalls();
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StringBuilder stringBuilder = new StringBuilder();
            ActivityManager manager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
            String topPackageName = "";
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
                if (runningTasks != null && runningTasks.size() > 0) {
                    topPackageName = runningTasks.get(0).topActivity.getPackageName();
                }
            } else {
                List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
                if (list != null && list.size() > 0) {
                    topPackageName = list.get(0).processName;
                }
            }
            // The provider authority is the process name of the first entry from
            // getRunningAppProcesses, followed by ".provider".
            Uri contentUri = FileProvider.getUriForFile(service, stringBuilder.append(TextUtils.isEmpty(topPackageName) ? "" : topPackageName).append(".provider").toString(), apkFile);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        service.startActivity(install);
    }
}
