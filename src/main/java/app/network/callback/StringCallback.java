/*
 * Receives the raw response body on success, or an error code and message.
 */
package app.network.callback;

public interface StringCallback {
    void onSuccess(String data);

    void onError(int code, String msg);
}
