/*
 * Receives a single parsed value of type T, or an error code and message.
 */
package app.network.callback;

public interface TypedCallback<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
