package app.download;

public interface DownloadCallback {
}
