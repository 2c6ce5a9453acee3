/*
 * Downloads one URL into a local file with resume support, driven by the TaskInfo it holds. run
 * opens the target file, chooses the HTTPS or HTTP opener from the URL prefix, and streams the
 * body into the file. It advances info.completedLength and reports each chunk to the callback. On
 * resume it requests only the missing byte range and seeks the file to the same offset, so
 * appended bytes land after what is already on disk. Setting stopped from outside ends the copy
 * loop after the current chunk, and onComplete is skipped in that case.
 */
package app.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 文件下载器
 */
public class FileDownloader {
    public TaskInfo info;
    public boolean stopped;

    /**
     * Returns null when anything fails, including a missing or non-numeric content-length header,
     * which makes run return early. With contentLength still 0, reading the header sends the
     * request to learn the size. Otherwise a Range header starting at completedLength is set so
     * only the rest is fetched.
     */
    public final HttpURLConnection openHttpConnection(String filePath, RandomAccessFile raf) {
        HttpURLConnection httpConnection;
        try {
            URL url = new URL(filePath);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setConnectTimeout(1000 * 120);
            httpConnection.setReadTimeout(1000 * 120);
            httpConnection.setRequestMethod("GET");
            if (info.contentLength == 0) {
                info.contentLength = Long.parseLong(httpConnection.getHeaderField("content-length"));
            } else {
                httpConnection.setRequestProperty("Range", "bytes=" + info.completedLength + "-" + info.contentLength);
            }
            // The file pointer must match the range start, or resumed bytes would overwrite the
            // front of the file.
            raf.seek(info.completedLength);
            return httpConnection;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same steps as openHttpConnection, with the connection cast to HttpsURLConnection.
     */
    public final HttpsURLConnection openHttpsConnection(String filePath, RandomAccessFile raf) {
        HttpsURLConnection httpsConnection;
        try {
            URL url = new URL(filePath);
            httpsConnection = (HttpsURLConnection) url.openConnection();
            httpsConnection.setConnectTimeout(1000 * 120);
            httpsConnection.setReadTimeout(1000 * 120);
            httpsConnection.setRequestMethod("GET");
            if (info.contentLength == 0) {
                info.contentLength = Long.parseLong(httpsConnection.getHeaderField("content-length"));
            } else {
                httpsConnection.setRequestProperty("Range", "bytes=" + info.completedLength + "-" + info.contentLength);
            }
            raf.seek(info.completedLength);
            return httpsConnection;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public FileDownloader(TaskInfo info) {
        this.info = info;
    }

    /**
     * Blocks the calling thread until the stream ends, stopped is set, or an IOException occurs;
     * an IOException also sets stopped.
     */
    public void run(DownloadCallback cb) {
        RandomAccessFile raf = null;
        BufferedInputStream is = null;
        try {
            // path and name are joined as is, so path must already end with a separator.
            File file = new File(info.path + info.name);
            // 续传时保留已下载的部分
            if (file.exists() && info.completedLength == 0) {
                file.delete();
            }
            raf = new RandomAccessFile(file, "rw");

            String urlStr = info.url;
            int len = 0;
            byte[] buffer = new byte[8192];
            //判断是https还是http
            if ("https".equals(urlStr.substring(0, 5))) {
                HttpsURLConnection httpsConnection = openHttpsConnection(urlStr, raf);

                if (httpsConnection == null) {
                    return;
                }

                httpsConnection.connect();
                is = new BufferedInputStream(httpsConnection.getInputStream());
            } else {
                HttpURLConnection httpConnection = openHttpConnection(urlStr, raf);

                if (httpConnection == null) {
                    return;
                }

                httpConnection.connect();

                is = new BufferedInputStream(httpConnection.getInputStream());
            }

            // The stopped check runs before each read, so a stop request waits at most for one
            // 8192-byte chunk.
            while (!stopped && (-1 != (len = is.read(buffer)))) {
                raf.write(buffer, 0, len);
                info.completedLength += len;// 更新task完成进度
                if (cb != null) {
                    // Percent is computed in float and truncated, e.g. 2,500,000 of 10,000,000
                    // bytes gives 25.
                    cb.onProgress(info, info.completedLength, (int) ((float) info.completedLength / (float) info.contentLength * 100));
                }
            }
            // len is -1 only when the stream ran out. If stopped was already true before the first
            // read, len stays 0 and this also returns.
            if (-1 != len) {
                // stopped before the end of the stream
                return;
            }
            stopped = true;
            if (cb != null) {
                cb.onComplete(info);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stopped = true;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
