/*
 * Captures the generic List of QuadADEntry type, so Gson can parse the saved reward list.
 */
package app.ads.core.api;

import com.google.gson.reflect.TypeToken;
import com.welvaria.show.bean.QuadADEntry;

import java.util.List;

public class RewardAdListType extends TypeToken<List<QuadADEntry>> {
    public RewardAdListType(QuadsAdProvider provider) {
    }
}
