/*
 * Turns the raw risk-check response into a boolean success or a coded error for a TypedCallback.
 * It passes only when code is 1100 and riskLevel is "PASS". Every other parsed response is
 * reported with its own code and a description.
 */
package app.risk;

import app.network.callback.StringCallback;
import app.network.callback.TypedCallback;

import android.text.TextUtils;

import org.json.JSONObject;

public final class JsonRiskCallback implements StringCallback {

    public final TypedCallback callback;

    public JsonRiskCallback(TypedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        callback.onError(code, message);
    }

    @Override
    public void onSuccess(String result) {
        if (TextUtils.isEmpty(result)) {
            callback.onError(1000, "风险评估失败");
            return;
        }
        try {
            JSONObject jObject = new JSONObject(result);
            // getInt and getString throw if the field is missing, and the catch below reports that
            // as error 1000.
            int code = jObject.getInt("code");
            String level = jObject.getString("riskLevel");
            if (code == 1100 && TextUtils.equals(level, "PASS")) {
                callback.onSuccess(true);
            } else {
                String description;
                if (jObject.has("detail")) {
                    JSONObject jsonObject = jObject.getJSONObject("detail");
                    // Uses detail.description when present. Otherwise it uses the fixed fallback
                    // text, as it also does when detail is absent.
                    description = jsonObject.has("description") ?
                            jsonObject.getString("description") : "您的ip被限制，请明天再试";
                } else {
                    description = "您的ip被限制，请明天再试";
                }
                callback.onError(code, description);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(1000, "风险评估失败");
        }
    }
}
