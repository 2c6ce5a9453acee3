/*
 * When run, it puts the given ArrowRefreshHeader back into STATE_NORMAL, so a reset can be posted
 * to run later.
 */
package app.refresh.header;

import com.welvaria.show.news.loadview.ArrowRefreshHeader;

/**
 * 复位任务
 */
public class HeaderResetRunnable implements Runnable {
    public final ArrowRefreshHeader header;

    public HeaderResetRunnable(ArrowRefreshHeader header) {
        this.header = header;
    }

    @Override
    public void run() {
        header.setState(ArrowRefreshHeader.STATE_NORMAL);
    }
}
