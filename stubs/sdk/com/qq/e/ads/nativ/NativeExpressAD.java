/**
 * Stand-in for the GDT ad SDK's NativeExpressAD: loadAD(n) answers later on the main thread with
 * n placeholder NativeExpressADViews, or onNoAD when the ad id is empty. Not the vendor's code.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    public final Context context;
    public final ADSize size;
    public final String adId;
    public final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String adId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.adId = adId;
        this.listener = listener;
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> adList);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    listener.onNoAD(new AdError(-1, "ad id is empty"));
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                // Makes exactly count views and ignores the ADSize, so a count of 0 gives
                // onADLoaded an empty list; the SDK may fill fewer and reports no fill through
                // onNoAD.
                for (int i = 0; i < count; i++) {
                    views.add(new NativeExpressADView(NativeExpressAD.this));
                }
                listener.onADLoaded(views);
            }
        });
    }
}
