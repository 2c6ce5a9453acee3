/*
 * Shows one news article. It requests the article by the id passed in the launching intent, turns
 * the JSON reply into a bean and keeps its HTML body in content. The handler then scales every img
 * to the screen width and loads the result into the WebView. While the request runs, an animated
 * progress image is shown; on error, a retry panel inflated from a ViewStub appears, and its
 * button starts the same request again. The network callbacks and the handler share the content
 * field and the views, and onDestroy clears the handler so no queued load runs afterwards.
 */
package com.welvaria.show.news;

import app.download.SdkUtils;
import app.news.listener.DataCallback;
import app.news.listener.HttpClient;
import app.news.listener.WebBackClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welvaria.show.R;
import com.welvaria.show.news.bean.NewDetailBean;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.HashMap;

public class NewsDetailWebActivity extends Activity {
    public WebView webView;
    public String content;
    /**
     * The handler is created on the thread that constructs the activity, so handleMessage runs
     * there. The message code is ignored, and each message just renders whatever content holds at
     * that moment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 图片宽度自适应屏幕后再加载正文
            Document document = Jsoup.parse(content);
            Elements images = document.getElementsByTag("img");
            for (Element image : images) {
                // Overwrites any width or height the article set on its images, so an img with
                // width 800 becomes as wide as the WebView and keeps its aspect ratio.
                image.attr("width", "100%");
                image.attr("height", "auto");
            }
            // With a null base URL the page has no site of its own, so only absolute image and
            // link URLs in the article can load.
            webView.loadDataWithBaseURL(null, document.outerHtml(), "text/html", "utf-8", null);
        }
    };
    public ImageView backButton, progressView;
    public ViewStub failStub;
    public View failView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_default);
        SdkUtils.setStatusBarStyle(this, R.color.c_5, true);
        backButton = findViewById(R.id.new_detail_default_back);
        progressView = findViewById(R.id.new_progress);
        // Glide plays the animated progress resource, which stays visible until one of the
        // callbacks hides it.
        Glide.with(progressView.getContext()).load((Object) R.mipmap.gif_new_progress).into(progressView);
        failStub = findViewById(R.id.new_fail_vs);
        backButton.setOnClickListener(new WebBackClickListener(this));
        // 设置WebView属性，正文经明文HTTP获取，不执行其中的Javascript脚本
        webView = (WebView) findViewById(R.id.news_detail_wb);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //  缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false);//垂直不显示
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存内容
        //其他细节操作
        webSettings.setSupportZoom(true);  //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setAllowFileAccess(false); //不允许访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");  //设置编码格式
        // Started last because both callbacks touch progressView, failStub and webView, which must
        // already be found.
        loadNewsDetail();
    }

    /**
     * Builds the query from the newID intent extra (0 when it is absent) and the app's package
     * name. Called from onCreate and again from the retry button.
     */
    public final void loadNewsDetail() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getIntExtra("newID", 0));
        map.put("packageLink", getPackageName());
        HttpClient.getInstance().get("http://203.0.113.10:8080/information/getInformationById",
                map, new DataCallback() {
                    @Override
                    public <T> void onSuccess(T data) {
                        // Skips all UI work when the reply arrives after the screen is finishing
                        // or gone.
                        if (!isDestroyed() && !isFinishing()) {
                            progressView.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            // The reply is read only through data.toString(), which must be the
                            // JSON of a NewDetailBean; a malformed reply makes Gson throw here.
                            NewDetailBean newDetailBean = gson.fromJson(data.toString(), NewDetailBean.class);
                            content = newDetailBean.getContent();
                            // content must be set before the message is sent, because
                            // handleMessage reads the field rather than the message.
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!isDestroyed() && !isFinishing()) {
                            Toast.makeText(NewsDetailWebActivity.this, "数据加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            progressView.setVisibility(View.GONE);
                            // A ViewStub can be inflated only once, so the panel and its retry
                            // listener are created on the first failure and only made visible
                            // again after that.
                            if (failView == null) {
                                failView = failStub.inflate();
                                failView.findViewById(R.id.view_new_retry_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Swaps the panel back to the progress image before
                                        // repeating the request, so the same callbacks handle the
                                        // retry.
                                        failView.setVisibility(View.GONE);
                                        progressView.setVisibility(View.VISIBLE);
                                        loadNewsDetail();
                                    }
                                });
                            }
                            failView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler != null){
            // Drops any pending render message so it cannot load content into the destroyed
            // WebView.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
