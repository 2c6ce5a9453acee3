/*
 * Mutable state for one download, shared with FileDownloader, which fills in contentLength and
 * advances completedLength.
 */
package app.download;

public class TaskInfo {
    public String name;
    public String path;
    public String url;
    /**
     * 0 means unknown, which makes FileDownloader read it from the response header instead of
     * sending a range request.
     */
    public long contentLength;// 文件长度

    /**
     * Volatile, so progress written by the download thread is visible to other threads.
     */
    public volatile long completedLength;// 任务已完成长度

    @Override
    public String toString() {
        return "TaskInfo{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", url='" + url + '\'' +
                ", contentLen=" + contentLength +
                ", completedLen=" + completedLength +
                '}';
    }
}
