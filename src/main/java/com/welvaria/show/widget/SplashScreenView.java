/*
 * Shows a full-screen splash image ad with a skip label and a corner logo. Construction builds the
 * three child views. show() attaches the view to a container and requests the ad list over HTTP; a
 * successful non-empty response picks one entry at random and loads its image with Glide into the
 * image view. Clicking the image notifies both callbacks and then opens the ad as a web page or an
 * APK download, while the skip label cancels the countdown timer and reports time over. Detaching
 * cancels the timer and releases the activity.
 */
package com.welvaria.show.widget;

import app.advert.AdvertChecker;
import app.advert.QuadAdCallback;
import app.network.callback.HttpClient;
import app.network.callback.ListCallback;
import app.splash.timer.SplashLoadListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welvaria.show.R;
import com.welvaria.show.bean.QuadADEntry;
import com.welvaria.show.callback.OnAdHelper;
import com.welvaria.show.callback.OnScreenAdCallback;
import com.welvaria.show.callback.OnSimpleAdCallback;
import com.welvaria.show.service.DownloadService;
import com.welvaria.show.ui.H5Activity;

import java.util.List;
import java.util.Random;

/**
 * 开屏广告view
 */
public class SplashScreenView extends RelativeLayout
{
    public TextView skipView;
    public ImageView logoView;
    public ImageView adImageView;
    public CountDownTimer countDownTimer;
    public OnScreenAdCallback screenAdCallback;
    public OnAdHelper adHelper;
    /**
     * Last list returned by the request; may be null or empty when the response had no entries.
     */
    public List<QuadADEntry> adEntries;
    /**
     * Entry picked at random from adEntries; stays null until a non-empty list arrives, and while
     * null a click opens nothing.
     */
    public QuadADEntry currentAd;
    /**
     * Set by show() and cleared on detach; getScreen reads the package name from it, so show must
     * supply an activity before the request runs.
     */
    public Activity activity;
    //默认展示5s
    public long displayTime = 5000L;

    public SplashScreenView(Context context)
    {
        this(context, null);
    }

    /**
     * Requests the ad list for the app and slot, sending the host package name as packageLink; the
     * listener below is passed to QuadAdCallback together with a fresh AdvertChecker.
     */
    private void getScreen(String appID, String slotID)
    {
        AdvertChecker checker = new AdvertChecker();
        String packageName = activity.getPackageName();
        ListCallback<QuadADEntry> callback = new ListCallback<QuadADEntry>()
        {
            @Override
            public void onSuccess(List<QuadADEntry> data)
            {
                adEntries = data;
                // A null or empty list is treated as a failure and routed to onError with code
                // 1001.
                if (adEntries != null && adEntries.size() != 0)
                {
                    //随机选取一个广告
                    int i = new Random().nextInt(adEntries.size());
                    // nextInt(size) yields 0 to size-1, e.g. 3 entries give an index of 0, 1 or 2.
                    currentAd = adEntries.get(i);
                    if (skipView != null)
                    {
                        skipView.setVisibility(View.VISIBLE);
                        // Resets the label to the five-second text each time an ad is chosen.
                        skipView.setText("5 跳过");
                    }
                    if (adImageView != null)
                    {
                        String imageUrl = currentAd.getAdUrl();
                        // Uses the application context, so the load is not tied to the activity's
                        // lifecycle; SplashLoadListener receives this view for the load outcome.
                        Glide.with(getContext().getApplicationContext())
                                .load(imageUrl)
                                .listener(new SplashLoadListener(SplashScreenView.this))
                                .into(adImageView);
                    }
                } else
                {
                    onError(1001, "开屏广告加载失败");
                }
            }

            @Override
            public void onError(int statusCode, String message)
            {
                // Ignores the given status code and message: both callbacks always get code 1001
                // with the fixed load-failure text.
                OnSimpleAdCallback screenCallback = SplashScreenView.this.screenAdCallback;
                if (screenCallback != null)
                {
                    screenCallback.onAdError("Quads", String.valueOf(1001), "开屏广告加载失败");
                }
                OnSimpleAdCallback helperCallback = SplashScreenView.this.adHelper;
                if (helperCallback != null)
                {
                    helperCallback.onAdError("Quads", String.valueOf(1001), "开屏广告加载失败");
                }
            }
        };
        String url = "http://203.0.113.10:8080/ad/getOpenAd" + String.format("?appId=%s&packageLink=%s&id=%s", appID, packageName, slotID);
        HttpClient.getInstance().request(url, new QuadAdCallback(checker, callback));
    }

    public void show(Activity activity, ViewGroup container, String appID, String slotID)
    {
        this.activity = activity;
        //先清除
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null)
        {
            // A view that still has a parent can't be added to another one, so it is detached
            // first.
            parent.removeView(this);
        }
        if (container != null)
        {
            // Empties the container and takes its layout params before adding this view; with a
            // null container the ad is still requested but the view is not attached.
            container.removeAllViews();
            this.setLayoutParams(container.getLayoutParams());
            container.addView(this);
        }
        getScreen(appID, slotID);
    }

    public final void initImageView(Context context)
    {
        adImageView = new ImageView(context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adImageView.setLayoutParams(imageParams);
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        adImageView.setOnClickListener(this::onImageClick);
        this.addView(adImageView);
    }

    public final void init(Context context)
    {
        // Children are added image first, so the skip label and logo added later draw on top of
        // it.
        initImageView(context);
        initSkipView(context);
        //底部LogoView
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, context.getResources().getDisplayMetrics());
        logoView = new ImageView(context);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParams.setMargins(0, 0, margin, margin);
        logoView.setLayoutParams(logoParams);
        logoView.setScaleType(ImageView.ScaleType.CENTER);
        logoView.setImageResource(R.drawable.ic_logo);
        this.addView(logoView);
    }

    @Override
    public void onDetachedFromWindow()
    {
        cancelTimer();
        // The activity reference is released here, so show() must set it again before another
        // request.
        activity = null;
        super.onDetachedFromWindow();
    }

    public void setOnAdHelperCallback(OnAdHelper screenListener)
    {
        this.adHelper = screenListener;
    }

    public void setOnStartScreenListener(OnScreenAdCallback screenListener)
    {
        this.screenAdCallback = screenListener;
    }

    public SplashScreenView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    //点击图片
    private void onImageClick(View view)
    {
        if (screenAdCallback != null)
        {
            screenAdCallback.onAdClicked("Quads");
        }
        if (adHelper != null)
        {
            adHelper.onAdClicked("Quads");
        }
        // Callbacks are notified even when no ad was chosen; opening the ad needs a live activity
        // and a chosen entry.
        if (activity != null && !activity.isFinishing() && currentAd != null)
        {
            openAd(activity, currentAd);
        }
    }

    //打开广告：网页或下载apk
    public static void openAd(Activity activity, QuadADEntry currentAd)
    {
        // Type 1 opens the link in H5Activity; every other type shows a toast and hands the link
        // to DownloadService.
        if (currentAd.getAdType() == 1)
        {
            Intent intent = new Intent(activity, H5Activity.class);
            intent.putExtra("webUrl", currentAd.getAdLink());
            activity.startActivity(intent);
        } else
        {
            Toast.makeText(activity.getApplicationContext(), "开始下载apk在顶部任务栏中", Toast.LENGTH_SHORT).show();
            //直接启动下载
            Intent intent = new Intent(activity, DownloadService.class);
            intent.putExtra("url", currentAd.getAdLink());
            activity.startService(intent);
        }
    }

    //点击跳过
    private void onSkipClick(View v)
    {
        // Only screenAdCallback hears the skip; adHelper gets no time-over event.
        cancelTimer();
        if (screenAdCallback != null)
        {
            screenAdCallback.onAdTimeOver("Quads");
        }
    }

    public final void cancelTimer()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            // Clearing the field makes repeated calls, e.g. a skip followed by detach, a no-op.
            countDownTimer = null;
        }
    }

    //跳过按钮
    public final void initSkipView(Context context)
    {
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, context.getResources().getDisplayMetrics());
        skipView = new TextView(context);
        // A fixed 48 by 22 dp label in the top-right corner, inset 22 dp from the top and right
        // edges.
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, context.getResources().getDisplayMetrics()));
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipParams.setMargins(0, margin, margin, 0);
        skipView.setLayoutParams(skipParams);
        skipView.setBackgroundResource(R.drawable.gray_circle_shape);
        skipView.setTextSize(11);
        skipView.setTextColor(Color.parseColor("#FFFFFF"));
        skipView.setGravity(Gravity.CENTER);
        skipView.setText("5 跳过");
        skipView.setOnClickListener(this::onSkipClick);
        this.addView(skipView);
    }

}
