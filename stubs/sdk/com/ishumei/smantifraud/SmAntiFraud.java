/**
 * Stand-in for the anti-fraud SDK's SmAntiFraud: keeps the option it was created with and gives
 * one device id per install (a random UUID made on first use). Not the vendor's code.
 */
package com.ishumei.smantifraud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class SmAntiFraud {
    /** The context and option given to the last create call; null until create runs. */
    public static Context context;
    public static SmOption option;

    private static String deviceId;

    private SmAntiFraud() {
    }

    public static class SmOption {
        public String organization;
        public String appId;
        public String publicKey;
        public String ainfoKey;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setAinfoKey(String ainfoKey) {
            this.ainfoKey = ainfoKey;
        }
    }

    public interface IServerSmidCallback {
        void onSuccess(String smId);

        void onError(int errorCode);
    }

    public static void create(Context context, SmOption option) {
        SmAntiFraud.context = context;
        SmAntiFraud.option = option;
    }

    /** Made on the first call, which may come before create. */
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    /** Answers onSuccess with this install's device id later on the main thread. */
    public static void registerServerIdCallback(final IServerSmidCallback callback) {
        final String id = getDeviceId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(id);
            }
        });
    }
}
