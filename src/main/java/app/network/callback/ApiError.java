/*
 * Exception that holds an HTTP or API code, with a message looked up from that code when it is
 * built; setMsg can replace the message later, but the code is fixed.
 */
package app.network.callback;

/**
 * An HTTP or API error code with the message shown for it.
 */
public class ApiError extends Exception {
    public final int code;
    public String msg;

    public ApiError(int code) {
        this(null, code);
    }

    /**
     * The message comes from messageOf at construction, so setMsg is the only way to show
     * server-provided text instead.
     */
    public ApiError(Throwable cause, int code) {
        super(cause);
        this.code = code;
        this.msg = messageOf(code);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Fixed messages cover nine common HTTP statuses; any other code, such as 418, falls to the
     * default, which puts the code in parentheses at the end.
     */
    public static String messageOf(int code) {
        switch (code) {
            case 400:
                return "请求参数错误";
            case 401:
                return "未授权，请重新登录";
            case 403:
                return "拒绝访问";
            case 404:
                return "请求的资源不存在";
            case 408:
                return "请求超时";
            case 500:
                return "服务器内部错误";
            case 502:
                return "网关错误";
            case 503:
                return "服务不可用";
            case 504:
                return "网关超时";
            default:
                return "未知错误(" + code + ")";
        }
    }
}
