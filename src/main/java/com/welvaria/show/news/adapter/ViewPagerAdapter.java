/*
 * Pages a ViewPager through a fixed list of ImageViews. As each page is instantiated, Glide loads
 * the image at the matching index of urls into it.
 */
package com.welvaria.show.news.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    public List<ImageView> imageViews;
    public List<String> urls;

    public ViewPagerAdapter(List<ImageView> imageViews, List<String> urls) {
        this.imageViews = imageViews;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // urls needs at least as many entries, since instantiateItem reads the same index from
        // both lists.
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself, so each page's key object is its own view.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the view frees it to be added again when the page is recreated.
        container.removeView(imageViews.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView img = imageViews.get(position);
        container.addView(img);
        Object url = urls.get(position);
        RequestOptions options = new RequestOptions().fitCenter().dontAnimate();
        Glide.with(img.getContext()).load(url).apply(options).into(img);
        return img;
    }
}
