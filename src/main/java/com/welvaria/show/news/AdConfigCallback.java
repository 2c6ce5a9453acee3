/*
 * Receives the outcome of NewsCaller.init: OnSuccess, or OnError with a code and message.
 */
package com.welvaria.show.news;

public interface AdConfigCallback {
    public void OnSuccess();

    public void OnError(int errCode, String errMsg);
}
