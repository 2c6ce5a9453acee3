package app.risk;

/**
 * Receives a risk check result. GsonRiskCallback calls exactly one method per response.
 */
public interface RiskCallback {

    /**
     * 返回码为1100且没有风险标签时回调
     *
     * @param code 返回码
     */
    void onPassed(int code);

    /**
     * 返回错误码或风险详情时回调
     *
     * @param code 返回码
     * @param msg  错误信息或风险详情
     */
    void onError(int code, String msg);
}
