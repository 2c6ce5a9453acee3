/*
 * Checks two ad helpers. AdShowHelper must report that many ads should be shown.
 * IntersAdShowHelper's random numbers must cover exactly the range 0 to 99.
 */
package com.garrilor.aidushiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrilor.aidushiji.helper.AdShowHelper;
import com.garrilor.aidushiji.helper.IntersAdShowHelper;

import org.junit.Test;

import java.util.TreeSet;

public class AdHelpersTest {

    @Test
    public void showsMuchAdsToday() {
        assertTrue(new AdShowHelper().shouldShowMuchAds());
    }

    @Test
    public void intersAdNumbersCoverZeroToNinetyNine() {
        IntersAdShowHelper helper = new IntersAdShowHelper();
        TreeSet<Integer> seen = new TreeSet<>();
        for (int i = 0; i < 10000; i++) {
            // A TreeSet keeps each value once and in sorted order. So a size of 100 with first 0
            // and last 99 means every integer from 0 to 99 came up and nothing outside that range.
            seen.add(helper.generateIntersAdRandomNum());
        }
        assertEquals(100, seen.size());
        assertEquals(0, (int) seen.first());
        assertEquals(99, (int) seen.last());
    }
}
