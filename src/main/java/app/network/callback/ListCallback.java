/*
 * Receives a parsed list on success, or an error code and message.
 */
package app.network.callback;

import java.util.List;

public interface ListCallback<T> {
    void onSuccess(List<T> data);

    void onError(int code, String msg);
}
