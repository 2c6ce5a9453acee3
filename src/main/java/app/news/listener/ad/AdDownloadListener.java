/*
 * Reacts to app-download events of an ad item, showing a toast when the download finishes and when
 * the app is installed. Each callback first checks that the adapter's downloadListeners map still
 * holds this exact listener for itemHolder, so a listener that has been replaced stops acting.
 */
package app.news.listener.ad;

import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.welvaria.show.news.adapter.NewAdapter;

public class AdDownloadListener implements TTAppDownloadListener {
    public final NewAdapter.AdViewHolder holder;
    public final NewAdapter.AdViewHolder itemHolder;
    /**
     * Set on the first active-progress callback and not reset by any method here.
     */
    public boolean active;

    public AdDownloadListener(NewAdapter.AdViewHolder holder, NewAdapter.AdViewHolder itemHolder) {
        this.holder = holder;
        this.itemHolder = itemHolder;
        this.active = false;
    }

    // 仅当该监听仍绑定在此条目上时才处理回调
    public final boolean isCurrent() {
        // Compares by identity: another listener instance, or a missing entry that gives null,
        // makes this one stale.
        return holder.adapter.downloadListeners.get(itemHolder) == this;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!isCurrent()) {
            return;
        }
        if (!active) {
            active = true;
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        // Paused, failed and idle callbacks only run the staleness check and take no further
        // action.
        if (!isCurrent()) {
            return;
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        if (!isCurrent()) {
            return;
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!isCurrent()) {
            return;
        }
        // Takes the context from holder's adapter, while the staleness check keys on itemHolder.
        Toast.makeText(holder.adapter.context, appName + " 下载成功，点击安装", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        if (!isCurrent()) {
            return;
        }
        Toast.makeText(holder.adapter.context, appName + " 安装完成，点击打开", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onIdle() {
        if (!isCurrent()) {
            return;
        }
    }
}
