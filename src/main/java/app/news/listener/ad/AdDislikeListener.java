/*
 * When the user picks a dislike reason for an express ad, removes that ad from the adapter's items
 * and redraws the whole list; cancel and refuse do nothing.
 */
package app.news.listener.ad;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.welvaria.show.news.adapter.NewAdapter;

public class AdDislikeListener implements TTAdDislike.DislikeInteractionCallback {
    public final NewAdapter.AdViewHolder holder;
    public final TTNativeExpressAd ad;

    public AdDislikeListener(NewAdapter.AdViewHolder holder, TTNativeExpressAd ad) {
        this.holder = holder;
        this.ad = ad;
    }

    @Override
    public void onSelected(int position, String value) {
        // remove(Object) drops the first element equal to ad.
        holder.adapter.items.remove(ad);
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRefuse() {

    }
}
