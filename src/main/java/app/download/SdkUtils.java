/*
 * Static helpers for screen units, shared preferences, count formatting, notch detection,
 * status-bar styling, image loading, ad SDK setup and risk reporting. getAdManager returns null
 * until initAds has run once and set initialized. getPref and putPref use the static prefs and
 * editor, which must be assigned first. The two report methods build a JSON body and post it
 * through HttpClient, handing the reply to a risk callback.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ishumei.smantifraud.SmAntiFraud;
import com.welvaria.show.R;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.callback.HttpClient;
import app.network.callback.TypedCallback;
import app.risk.GsonRiskCallback;
import app.risk.JsonRiskCallback;
import app.risk.RiskCallback;

public final class SdkUtils {


    /**
     * Read by getPref; it is never assigned here.
     */
    public static SharedPreferences prefs;
    /**
     * Written by putPref; it is never assigned here.
     */
    public static SharedPreferences.Editor editor;

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Object must not be null");
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 2.75 is 27.5 + 0.5, truncated to 28.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5F);
    }

    /**
     * An absent key yields an empty string.
     */
    public static String getPref(String key) {
        if (!prefs.contains(key)) {
            return "";
        }
        return prefs.getString(key, "");
    }



    public static void checkNotEmpty(String string) {
        if (string == null || string.length() == 0) {
            throw new IllegalArgumentException("String must not be empty");
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static boolean initialized = false;

    /**
     * Integer.valueOf throws NumberFormatException on non-numeric text. Counts of zero or below
     * give an empty string. Counts below 10000 are returned as is. Larger counts become
     * ten-thousands at one decimal, half up, e.g. 12345 gives 1.2345, then "1.2".
     */
    public static String formatCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "";
        }
        String s = "";
        int number = Integer.valueOf(count);
        if (number <= 0) {
            return s;
        }
        if (number < 10000) {
            s = s + number;
        } else {
            BigDecimal bigDecimal = new BigDecimal(number / 10000d);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            s = s + bigDecimal.doubleValue();

        }
        return s;
    }

    /**
     * Logs and returns null until initAds has set initialized.
     */
    public static TTAdManager getAdManager() {
        if (!initialized) {
            Log.e("Quads", "QuadsSdk is not init, please check.");
            return null;
        }
        return TTAdSdk.getAdManager();
    }

    public static boolean isSdkAvailable() {
        try {
            Class.forName("");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends the event body with the token, current time in milliseconds and task id as text inside
     * data. A JSONException is only printed, so a partly filled body is still posted.
     */
    public static void reportRiskEvent(String token, int taskId, TypedCallback<Boolean> cb) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("accessKey", "");
            jsonParams.put("appid", "default");
            jsonParams.put("eventId", "task");
            JSONObject data = new JSONObject();
            data.put("tokenId", token);
            data.put("", "");
            data.put("timestamp", System.currentTimeMillis());
            data.put("taskId", String.valueOf(taskId));
            jsonParams.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post("http://api-skynet-bj.fengkongcloud.com/v3/event", jsonParams.toString(), new JsonRiskCallback(cb));
    }

    /**
     * Only API 29 and up read the default display's cutout; a non-null cutout means true, and
     * older versions or exceptions give false.
     */
    public static boolean hasDisplayCutout(Context context) {

        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.Q) {
            // 通过默认Display获取刘海信息
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Object cutout = wm.getDefaultDisplay().getCutout();
                if (null != cutout) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    /**
     * Types other than the five listed are not stored, but apply still runs. apply writes
     * asynchronously, and the key is returned for chaining.
     */
    public static <T> String putPref(String key, T value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        }

        editor.apply();
        return key;
    }

    /**
     * Queries a platform feature class by reflection; if it is absent or anything throws, the
     * result stays false.
     */
    public static boolean hasFtFeatureNotch(Context context) {
        boolean isNotch = false;
        try {
            Class<?> ftFeatureCls = context.getClassLoader().loadClass("android.util.FtFeature");
            Method isFeatureSupportMethod = ftFeatureCls.getMethod("isFeatureSupport", int.class);
            int vivoNotchFlag = 32;
            // The method is static, so the receiver passed to invoke is ignored.
            isNotch = (boolean) isFeatureSupportMethod.invoke(ftFeatureCls, vivoNotchFlag);
        } catch (Throwable ignored) {
        }
        return isNotch;
    }

    /**
     * Only the first call initializes the ad SDK; later calls are ignored, even with a different
     * id or name.
     */
    public static void initAds(Context context, String id, String appName) {
        if (!initialized) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(id)
                    .useTextureView(false)
                    .appName(appName)
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true)
                    .debug(false)
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(false)
                    .build());
            initialized = true;
        }
    }

    public static void checkTrue(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException("Must be true");
        }
    }

    /**
     * src may be any type Glide can load. The same default image is shown while loading and on
     * error, center-cropped, without a transition.
     */
    public static <T> void loadImage(T src, ImageView imageView) {

        Glide.with(imageView.getContext())
                .load(src)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_new_default)
                        .error(R.mipmap.ic_new_default)
                        .centerCrop()
                        .dontAnimate()
                )
                .into(imageView);

    }

    /**
     * getBytes uses the platform default charset. On any failure enc stays empty, so the result is
     * the Base64 of zero bytes. Base64.DEFAULT inserts line breaks, including a trailing newline.
     */
    public static String encryptDes(String message) {
        byte[] enc = new byte[0];
        try {
            byte[] src = message.getBytes();
            byte[] key = "".getBytes();
            SecureRandom random = new SecureRandom();
            DESKeySpec desKey = new DESKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
            enc = cipher.doFinal(src);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Base64.encodeToString(enc, Base64.DEFAULT);
    }

    public static void failIf(boolean condition, String msg) {
        if (condition) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarStyle(Activity activity, int colorId, boolean isLightStyle) {
        // Below Lollipop the window is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(activity.getResources().getColor(colorId));
            View decorView = activity.getWindow().getDecorView();
            if (isLightStyle){
                // setSystemUiVisibility replaces all flags, so choosing one style clears the
                // other.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * Posts the device id from the anti-fraud SDK; the reply is parsed by GsonRiskCallback and
     * passed to cb.
     */
    public static void reportDeviceRisk(RiskCallback cb) {
        String deviceToken = SmAntiFraud.getDeviceId();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("accessKey", "");
            jsonParams.put("deviceId", deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post("http://api-devicerisk-bj.fengkongcloud.com/devicerisk/v4", jsonParams.toString(), new GsonRiskCallback(cb));
    }

    /**
     * Unlike dpToPx, a density of zero or below is treated as 1.0, so 10dip then gives 10.
     */
    public static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) {
            scale = 1.0f;
        }
        return (int)(dip * scale + 0.5f);
    }

    /**
     * Reflectively asks a vendor utility class for notch presence; if the class is missing or the
     * call fails, the result is false.
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean isNotch = false;
        try {
            Class<?> hwNotchSizeUtilCls = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotchInScreenMethod = hwNotchSizeUtilCls.getMethod("hasNotchInScreen");
            isNotch = (boolean) hasNotchInScreenMethod.invoke(hwNotchSizeUtilCls);
        } catch (Throwable ignored) {
        }
        return isNotch;
    }
}
