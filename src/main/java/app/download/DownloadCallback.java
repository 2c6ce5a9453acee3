/*
 * Callback contract a download reports progress and completion through.
 */
package app.download;

public interface DownloadCallback {
    void onProgress(TaskInfo taskInfo, long completedLength, int percent);

    void onComplete(TaskInfo taskInfo);
}
