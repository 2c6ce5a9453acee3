/*
 * Shows one picture-set article fetched by id: onCreate wires the title bar, back button and
 * pager, starts an animated loading image and calls loadDetail. loadDetail requests the article
 * named by the "newID" intent extra and, on success, fills the title, a caption and one pager page
 * per image URL; on failure it shows a toast and a retry view that reruns loadDetail. Both
 * callbacks return early once the activity is finishing or destroyed, so a late reply touches no
 * views.
 */
package com.welvaria.show.news;

import app.download.SdkUtils;
import app.news.listener.BackClickListener;
import app.news.listener.DataCallback;
import app.news.listener.DetailPicToggleListener;
import app.news.listener.HttpClient;
import app.news.listener.PicPageChangeListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welvaria.show.R;
import com.welvaria.show.news.adapter.ViewPagerAdapter;
import com.welvaria.show.news.bean.NewDetailBean;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsDetailPicActivity extends Activity {

    public ImageView progressView;
    public ViewStub retryStub;
    public View retryView;
    public ImageView backButton;
    public LinearLayout titleLayout;
    public TextView titleView;
    public ViewPager atlasPager;
    public TextView atlasContent;
    public FrameLayout atlasMask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);
        SdkUtils.setStatusBarStyle(this, android.R.color.black, false);
        progressView = (ImageView) findViewById(R.id.new_progress);
        retryStub = (ViewStub) findViewById(R.id.new_fail_vs);
        titleView = (TextView) findViewById(R.id.new_detail_default_title);
        backButton = (ImageView) findViewById(R.id.new_detail_default_back);

        backButton.setOnClickListener(new BackClickListener(this));
        titleLayout = (LinearLayout) findViewById(R.id.new_detail_title_ll);
        atlasMask = (FrameLayout) findViewById(R.id.news_detail_atlas_mask);

        // Title text and back icon are switched to white, alongside the black status bar set
        // above.
        titleView.setTextColor(getResources().getColor(android.R.color.white));
        backButton.setImageResource(R.mipmap.ic_back_white);
        atlasPager = (ViewPager) findViewById(R.id.news_detail_atlas_vp);
        atlasContent = (TextView) findViewById(R.id.news_detail_atlas_content);

        // The animated image stays visible until either callback hides it.
        Glide.with(progressView.getContext()).load((Object) R.mipmap.gif_new_progress).into(progressView);
        loadDetail();
    }

    /**
     * Runs again from the retry button with the same id.
     */
    public final void loadDetail() {
        HashMap<String, Object> param = new HashMap<>();
        // A missing extra sends id 0.
        param.put("id", getIntent().getIntExtra("newID", 0));
        param.put("packageLink", getPackageName());
        HttpClient.getInstance().get("http://203.0.113.10:8080/information/getInformationById", param, new DataCallback() {
            @Override
            public <T> void onSuccess(T response) {
                // A reply can arrive after the screen has closed; views are then left alone.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                progressView.setVisibility(View.GONE);
                NewDetailBean newDetailBean = new Gson().fromJson(response.toString(), NewDetailBean.class);
                titleView.setText(newDetailBean.getTitle());
                // The caption starts on page one: with four contentVo entries it reads "1/4 " plus
                // the first entry, the count coming from contentVo rather than from the image
                // list.
                atlasContent.setText("1/" + newDetailBean.getContentVo().size() + " " + newDetailBean.getContentVo().get(0));
                ArrayList<ImageView> views = new ArrayList<>();
                // One page per image URL; the inflated root of view_vp_image is cast to ImageView,
                // so that layout's root must be an ImageView, and each page gets the tap toggle
                // listener.
                for (String img : newDetailBean.getImgUrlsVo()) {
                    View viewContainer = LayoutInflater.from(NewsDetailPicActivity.this).inflate(R.layout.view_vp_image, null);
                    viewContainer.setOnClickListener(new DetailPicToggleListener(NewsDetailPicActivity.this));
                    views.add((ImageView) viewContainer);
                }
                // The adapter receives the page views and the URL list in the same order.
                atlasPager.setAdapter(new ViewPagerAdapter(views, newDetailBean.getImgUrlsVo()));
                // PicPageChangeListener gets the whole parsed bean, including contentVo.
                atlasPager.addOnPageChangeListener(new PicPageChangeListener(NewsDetailPicActivity.this, newDetailBean));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                Toast.makeText(NewsDetailPicActivity.this, "数据加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                progressView.setVisibility(View.GONE);
                // A ViewStub can be inflated only once, so the retry view is created on the first
                // error and reused for later ones.
                if (retryView == null) {
                    retryView = retryStub.inflate();
                    retryView.findViewById(R.id.view_new_retry_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry hides itself, shows the loading image again and repeats the
                            // request.
                            retryView.setVisibility(View.GONE);
                            progressView.setVisibility(View.VISIBLE);
                            loadDetail();
                        }
                    });
                }

                retryView.setVisibility(View.VISIBLE);
            }
        });
    }

}
