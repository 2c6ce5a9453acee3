package app.news.listener;

/**
 * 数据回调接口
 */
public interface DataCallback {

    /**
     * 成功回调
     * @param result 返回的数据
     * @param <T> 返回的数据类型
     */
    <T> void onSuccess(T result);

    /**
     * 错误回调
     * @param code 错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
