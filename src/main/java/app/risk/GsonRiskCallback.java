/*
 * Turns the raw risk-check response into a RiskCallback result. An empty or unparseable body
 * becomes error 1000. A non-1100 code becomes an error whose message is known for five codes and
 * empty for the rest. Code 1100 with no risk labels counts as passed. Code 1100 with labels is
 * reported through onError, carrying a text built from the first label.
 */
package app.risk;

import app.network.callback.StringCallback;
import app.util.device.QuadsLog;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.welvaria.show.bean.SmRiskBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class GsonRiskCallback implements StringCallback {

    public final RiskCallback callback;

    public GsonRiskCallback(RiskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        callback.onError(code, message);
    }

    @Override
    public void onSuccess(String result) {
        if (TextUtils.isEmpty(result)) {
            callback.onError(1000, "风险评估结果为空");
            return;
        }
        Gson gson = new Gson();
        SmRiskBean smRiskBean = null;
        try {
            // A JsonParseException leaves the bean null, so malformed JSON is handled like an
            // empty result.
            smRiskBean = gson.fromJson(result, new TypeToken<SmRiskBean>() {}.getType());
        } catch (JsonParseException ignored) {
            // 无法解析的结果按空结果处理
        }
        if (smRiskBean == null) {
            callback.onError(1000, "风险评估结果为空");
            return;
        }
        if (smRiskBean.getCode() != 1100) {
            String message = "";
            switch (smRiskBean.getCode()) {
                case 1901:
                    message = "QPS超限";
                    QuadsLog.logError(QuadsLog.tag, message);
                    break;
                case 1902:
                    message = "参数不合法";
                    QuadsLog.logError(QuadsLog.tag, message);
                    break;
                case 1903:
                    message = "服务失败";
                    QuadsLog.logError(QuadsLog.tag, message);
                    break;
                case 9100:
                    message = "余额不足";
                    QuadsLog.logError(QuadsLog.tag, message);
                    break;
                case 9101:
                    message = "无权限操作";
                    QuadsLog.logError(QuadsLog.tag, message);
                    break;
            }
            // A code not listed above reaches the caller with an empty message and is not logged.
            callback.onError(smRiskBean.getCode(), message);
        } else {
            // Only the passed case calls onPassed, and it receives 1100.
            if (smRiskBean.getRiskLable() == null || smRiskBean.getRiskLable().size() == 0) {
                callback.onPassed(smRiskBean.getCode());
                return;
            }
            // Labels after the first are ignored.
            SmRiskBean.RiskLableBean riskLabel = smRiskBean.getRiskLable().get(0);
            StringBuilder stringBuilder = new StringBuilder();
            Date nowDate = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String now = simpleDateFormat.format(nowDate);
            long time = riskLabel.getTimestamp();
            // The timestamp is read as epoch milliseconds and formatted in the device's default
            // time zone.
            String lastActivityTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
            long days = 0;
            if (now != null && !now.equals("") && lastActivityTime != null && !lastActivityTime.equals("")) {
                // Both times are cut back to a date before subtraction, so days counts
                // calendar-day boundaries. A label at 23:59 checked at 00:01 the next day gives 1.
                SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
                Date nowDate2 = null;
                Date lastActivityDate = null;
                try {
                    nowDate2 = myFormatter.parse(now);
                    lastActivityDate = myFormatter.parse(lastActivityTime);
                } catch (Exception ignored) {
                }
                long diff = nowDate2.getTime() - lastActivityDate.getTime();
                days = diff / (1000 * 60 * 60 * 24);
            }
            // The day count is only logged and does not go into the message.
            QuadsLog.logDebug("上次活跃距离当前的天数：" + days);
            String description = riskLabel.getRiskDescription();
            if (description != null) {
                QuadsLog.logError(QuadsLog.tag, "风险描述：" + description);
                stringBuilder.append("风险描述：" + description + "\n");
            }
            String risk1 = riskLabel.getRiskLabel1();
            if (risk1 != null) {
                QuadsLog.logError(QuadsLog.tag, "一级风险标签标识：" + risk1);
                stringBuilder.append("一级风险标签标识：" + risk1 + "\n");
            }
            String risk2 = riskLabel.getRiskLabel2();
            if (risk2 != null) {
                QuadsLog.logError(QuadsLog.tag, "二级风险标签标识：" + risk2);
                stringBuilder.append("二级风险标签标识：" + risk2 + "\n");
            }
            QuadsLog.logError(QuadsLog.tag, "上次活跃时间：" + lastActivityTime);
            // The activity time is always added last, with no trailing newline. The lines before
            // it appear only for fields that are not null.
            stringBuilder.append("上次活跃时间：" + lastActivityTime);
            callback.onError(smRiskBean.getCode(), stringBuilder.toString());
        }
    }
}
