/*
 * Feeds a RecyclerView a mixed list of news records and two kinds of express ad objects. It picks
 * a layout from each item's runtime type and, for records, from their image count. getItemViewType
 * returns a type code, onCreateViewHolder maps that code to one of four holder classes, and
 * onBindViewHolder fills the holder by checking its class and casting the item at the same
 * position. Ad views are moved into the holder's FrameLayout container. Subclasses supply
 * onItemClick, which the news holders call with a record.
 */
package com.welvaria.show.news.adapter;

import app.download.SdkUtils;
import app.news.listener.ad.AdDislikeListener;
import app.news.listener.ad.AdDownloadListener;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.welvaria.show.R;
import com.welvaria.show.news.bean.NewBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class NewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Object> items;
    /**
     * Weak keys let an entry disappear once its holder is no longer referenced elsewhere, while
     * the map keeps each download listener reachable as long as its holder is.
     */
    public Map<AdViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();
    public Context context;
    /**
     * Maps each bound NativeExpressADView to its latest list position. The map must be assigned
     * before the first ad of that kind is bound, because onBindViewHolder writes to it.
     */
    public HashMap<NativeExpressADView, Integer> expressAdPositions;

    /**
     * Keeps the caller's list itself, so changes to that list show up once the adapter is
     * notified.
     */
    public NewAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public abstract void onItemClick(NewBean.RecordsBean recordsBean);

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class NewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView picture;
        public TextView source;
        public TextView time;

        public NewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_new_type1_title);
            picture = itemView.findViewById(R.id.item_new_type1_pic);
            source = itemView.findViewById(R.id.item_new_type1_from);
            time = itemView.findViewById(R.id.item_new_type1_time);
            // A tap forwards a record from items to the subclass through onItemClick.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewAdapter adapter = getAdapter();
                    adapter.onItemClick((NewBean.RecordsBean) items.get(getLayoutPosition() - 1));
                }
            });
        }

        /**
         * Gives the click listener the enclosing adapter, so the call reaches the subclass's
         * onItemClick.
         */
        final NewAdapter getAdapter() {
            return NewAdapter.this;
        }
    }

    /**
     * Holder for records with more than two images; it shows the first three.
     */
    public class NewMorePicHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView picture;
        public ImageView picture1;
        public ImageView picture2;
        public TextView source;
        public TextView time;

        public NewMorePicHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_new_type1_title);
            picture = itemView.findViewById(R.id.item_new_type1_pic);
            picture1 = itemView.findViewById(R.id.item_new_type1_pic1);
            picture2 = itemView.findViewById(R.id.item_new_type1_pic2);
            source = itemView.findViewById(R.id.item_new_type1_from);
            time = itemView.findViewById(R.id.item_new_type1_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewAdapter adapter = getAdapter();
                    adapter.onItemClick((NewBean.RecordsBean) items.get(getLayoutPosition() - 1));
                }
            });
        }

        final NewAdapter getAdapter() {
            return NewAdapter.this;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // A record with no image list gets type 0, and one with more than two images gets type 1.
        // One or two images fall through to the base default of 0, so a two-image record uses the
        // single-picture layout.
        if (item instanceof NewBean.RecordsBean) {
            if (((NewBean.RecordsBean) item).getImgUrlsVo() == null) {
                return 0;
            }
            if (((NewBean.RecordsBean) item).getImgUrlsVo().size() > 2) {
                return 1;
            }
        } else if (item instanceof NativeExpressADView) {
            return 8;
        } else {
            // Any item that is neither a record nor a NativeExpressADView is cast to
            // TTNativeExpressAd. Its image mode selects a type from 2 to 7, and any other mode
            // falls to the base default.
            int imageMode = ((TTNativeExpressAd) item).getImageMode();
            if (imageMode == 2) {
                return 3;
            } else if (imageMode == 3) {
                return 4;
            } else if (imageMode == 4) {
                return 2;
            } else if (imageMode == 5) {
                return 5;
            } else if (imageMode == 16) {
                return 6;
            } else if (imageMode == 15) {
                return 7;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // default sits before case 0, so any unmatched code builds the single-picture news
            // holder.
            default:
            case 0:
                return new NewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_new_type1, parent, false));
            case 1:
                return new NewMorePicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_new_type2, parent, false));
            // Codes 2 to 7 differ only in image mode and all share one ad holder. Code 8 uses the
            // same layout with a different holder class so that binding can tell the two ad kinds
            // apart.
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_new_listitem_ad_native_express, parent, false));
            case 8://广告
                return new TXViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_new_listitem_ad_native_express, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewHolder) {
            NewHolder newHolder = (NewHolder) holder;
            NewBean.RecordsBean newItem = (NewBean.RecordsBean) items.get(position);
            newHolder.title.setText(newItem.getTitle());
            // Author and formatted read count share one line, separated by three spaces.
            newHolder.source.setText(newItem.getAuthor() + "   " + SdkUtils.formatCount(newItem.getReadNum()));
            newHolder.time.setText(newItem.getPublishTimeRange());
            // Type 0 also covers records with an empty image list. A recycled holder therefore
            // gets its picture hidden here instead of keeping the last image's visibility.
            if(newItem.getImgUrlsVo() != null && newItem.getImgUrlsVo().size() != 0){
                newHolder.picture.setVisibility(View.VISIBLE);
                SdkUtils.loadImage(newItem.getImgUrlsVo().get(0), newHolder.picture);
            }else {
                newHolder.picture.setVisibility(View.GONE);
            }
        } else if (holder instanceof NewMorePicHolder) {
            NewMorePicHolder newMoreHolder = (NewMorePicHolder) holder;
            NewBean.RecordsBean newItem = (NewBean.RecordsBean) items.get(position);
            newMoreHolder.title.setText(newItem.getTitle());
            newMoreHolder.time.setText(newItem.getPublishTimeRange());
            newMoreHolder.source.setText(newItem.getAuthor() + "   " + SdkUtils.formatCount(newItem.getReadNum()));

            // Indices 0 to 2 exist because type 1 is given only to records with more than two
            // URLs.
            SdkUtils.loadImage(newItem.getImgUrlsVo().get(0), newMoreHolder.picture);
            SdkUtils.loadImage(newItem.getImgUrlsVo().get(1), newMoreHolder.picture1);
            SdkUtils.loadImage(newItem.getImgUrlsVo().get(2), newMoreHolder.picture2);

        } else if (holder instanceof AdViewHolder) {//穿山甲广告
            AdViewHolder adHolder = (AdViewHolder) holder;
            TTNativeExpressAd ad = (TTNativeExpressAd) items.get(position);
            View expressAdView = ad.getExpressAdView();
            // 广告view尚未添加到其他容器时才进行渲染
            if (expressAdView != null && expressAdView.getParent() == null) {
                ad.render();
                // This cast requires the adapter's context to be an Activity.
                ad.setDislikeCallback((Activity) context, new AdDislikeListener(adHolder, ad));
                // Only ads with interaction type 4 get a download listener, and that listener is
                // also stored per holder in downloadListeners.
                if (ad.getInteractionType() == 4) {
                    AdDownloadListener downloadListener = new AdDownloadListener(adHolder, adHolder);
                    ad.setDownloadListener(downloadListener);
                    downloadListeners.put(adHolder, downloadListener);
                }
                // Clears whatever ad view a recycled holder still carries before adding this one.
                adHolder.adContainer.removeAllViews();
                adHolder.adContainer.addView(expressAdView);
            }
        }else if(holder instanceof TXViewHolder){
            TXViewHolder txHolder = (TXViewHolder) holder;
            NativeExpressADView ad = (NativeExpressADView) items.get(position);
            //广告在列表中展示的位置
            expressAdPositions.put(ad, position);
            if (txHolder.adContainer.getChildCount() > 0
                    && txHolder.adContainer.getChildAt(0) == ad) {
                //如果广告view已经存在，则不必进行渲染。
                return;
            }
            if (txHolder.adContainer.getChildCount() > 0) {
                //如果需要渲染的广告view与当前已经存在的广告view不是同一个对象，则需要先将adContainer中的其他对象清除。
                txHolder.adContainer.removeAllViews();
            }
            // A View can have only one parent, so the ad is detached from any other container,
            // such as another holder's, before it is added.
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            txHolder.adContainer.addView(ad);
            // Render runs after addView and only when the container was not already showing this
            // ad.
            ad.render();
        }
    }
    /**
     * Holder for NativeExpressADView items, whose ad view itself becomes the container's child.
     */
    public class TXViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;

        public TXViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.iv_listitem_express);
        }

    }
    /**
     * Holder for TTNativeExpressAd items; adapter refers back to the enclosing adapter.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;
        public NewAdapter adapter = NewAdapter.this;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.iv_listitem_express);
        }

    }

}
