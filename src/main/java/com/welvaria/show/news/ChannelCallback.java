/*
 * Receives the category list from NewsCaller.getSortChanel, or an error code and message.
 */
package com.welvaria.show.news;

import com.welvaria.show.news.bean.NewSortBean;

import java.util.List;

public interface ChannelCallback {
    public void onSuccess(List<NewSortBean> sorts);

    public void onError(int code, String message);
}
