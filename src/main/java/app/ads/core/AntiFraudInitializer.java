/*
 * Starts the anti-fraud SDK from the app's main process and logs any failure to get a device ID.
 * getProcessName finds the current process name by matching this process's pid against the
 * running-process list. initAntiFraud compares that name with the package name, builds the SDK
 * options and creates the SDK. It then stores a "login_first" preference and registers a callback
 * that turns the known error codes into messages before logging them.
 */
package app.ads.core;

import app.download.SdkUtils;
import app.util.device.QuadsLog;

import android.app.ActivityManager;
import android.content.Context;

import com.ishumei.smantifraud.SmAntiFraud;

/**
 * 反欺诈技术
 */
public final class AntiFraudInitializer {

    /**
     * Returns null when no running process has this pid, which initAntiFraud then treats as not
     * the main process.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String process = null;
        ActivityManager activityManager;
        activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                process = appProcess.processName;
                break;
            }
        }
        return process;
    }

    public static void initAntiFraud(final Context application) {
        String packageName = application.getPackageName();
        String processName = AntiFraudInitializer.getProcessName(application);
        // Only the default process, whose name equals the package name, goes on. A secondary
        // process such as "pkg:remote" returns here, so it does not create the SDK as well.
        if (!packageName.equals(processName)) {
            return;
        }
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();

        option.setOrganization("YOUR_ORGANIZATION");//组织标识
        option.setAppId("default"); //应用标识
        option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMTkxMjMwMDgwNjA1WhcNMzkxMjI1MDgwNjA1WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCvR+4ihO46p32XCBnehii13sxLJdy5vXYD0svRH8Nq2P5GSOFnUQ+x3cszyGrLi1nNn2fP9ZDdU64IGdNb3gLiETupdZfpBpJ39a6s90zp9FMk59PjE44Zt/xJ1C2er/ZRpPRP7YYUqN4dq53csrJ6yXqjYadAwWGlGUGr4R19V3NhU9tOXAhuQAUScKjIXPP5C2h3nx2SCKW+ri92LiYY9L6tW+Hpwc3dvHR6n71wXjOTdzB7fgXimsZLlwfDPnoI4SqslsQMmx1G1cITA4CxZzF4Ag4ukgSnjQTNsuvoOndVdwbd1zVE9TWr1YfyEaGlsvX9JsmA7LLBzCNNc0ZxAgMBAAGjUDBOMB0GA1UdDgQWBBQvDbTXHSk2eEIuc9aJTXGISfQ8NjAfBgNVHSMEGDAWgBQvDbTXHSk2eEIuc9aJTXGISfQ8NjAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQCay2WIctTDqRiJ/2LfR/bP7316eF+hM2JcD5vSQjO8kIp4tJo8oOEW3zmPBoYjFk3A9sTpfk+IgfZGK5hecaNEkx9AH9R0FyU/CTiqAM2utrCRezAaUx/0ZEzIZqTNfBMxWtONfgBh4yQrHkDSuWOPXoxh8bS8ApJnhRNOh6WgXnP/Yim9kMlzJQWAlzv/GJyTRuigrUe1Vl2OFpYnwIPl6ygev6OY1B1PzQ715CwkndZ8XLHTWNd6waRv8lHejWOwC5+0vzl4LlnuM9dlKROP05LTLPwM0Mzjpz5HVtRskQWbOfIY27J2GTnlr5Hgc76oqeIVaNQWE+9oubxkkVzU");//RSA公钥
        option.setAinfoKey("YOUR_AINFO_KEY");

        SmAntiFraud.create(application, option);
        // The flag is written only on the main-process path, right after the SDK is created.
        SdkUtils.putPref("login_first", true);

        //注册可信设备id回调
        SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String smId) {
            }

            @Override
            public void onError(int errorCode) {
                String msg = "";
                // Codes other than -1, -2 and -3 keep an empty message, so the log shows only the
                // number, e.g. "errorCode=-5,msg=".
                switch (errorCode) {
                    case -1:
                        msg = "无网络（检查网络是否正常连接）";
                        break;
                    case -2:
                        msg = "服务器无响应（检查接入是否有问题）";
                        break;
                    case -3:
                        msg = "服务器响应错误（检查配置是否填写正确）";
                        break;
                }
                QuadsLog.logError("a", "sm接入失败 errorCode=" + errorCode + ",msg=" + msg);

            }
        });
    }
}
