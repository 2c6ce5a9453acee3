/**
 * Stand-in for the GDT ad SDK's NativeExpressADView: a plain coloured view whose render()
 * answers its owner's listener later on the main thread. Not the vendor's code.
 */
package com.qq.e.ads.nativ;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public final NativeExpressAD owner;
    public boolean destroyed;

    public NativeExpressADView(NativeExpressAD owner) {
        super(owner.context);
        this.owner = owner;
        setBackgroundColor(Color.LTGRAY);
    }

    /** Answers onRenderSuccess(this) later on the main thread, unless destroyed by then. */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    owner.listener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
