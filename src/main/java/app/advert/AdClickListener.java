/*
 * Turns ad lifecycle events into report calls on AdService, using the activity, slot, name, id and
 * position fixed at construction, so each event adds only a pair of flags.
 */
package app.advert;

import android.app.Activity;

import com.welvaria.show.callback.OnAdHelper;

/**
 * One instance serves a single ad placement; the event arguments such as appType or errorCode are
 * not passed on to the report.
 */
public class AdClickListener implements OnAdHelper {
    public final AdService adService;
    public final Activity activity;
    public final String slotId;
    public final String adName;
    public final String adId;
    public final int adPosition;

    public AdClickListener(final AdService adService, final Activity activity, final String slotId, final String adName, final String adId, final int adPosition) {
        this.adService = adService;
        this.activity = activity;
        this.slotId = slotId;
        this.adName = adName;
        this.adId = adId;
        this.adPosition = adPosition;
    }

    @Override
    public void onAdClicked(String appType) {
        // The two integer flags tell events apart: (1,0) marks a click, (0,1) an error and (0,0) a
        // show.
        adService.report(activity, slotId, adName, adId, 1, 0, adPosition);
    }

    @Override
    public void onAdError(String appType, String advertId, String errorCode) {
        adService.report(activity, slotId, adName, adId, 0, 1, adPosition);
    }

    @Override
    public void onAdShow(String appType) {
        adService.report(activity, slotId, adName, adId, 0, 0, adPosition);
    }
}
