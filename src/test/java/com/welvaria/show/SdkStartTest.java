/*
 * Checks that QuadsSDKManager.init sets up the SdkUtils preference store, so a value that is put
 * reads back, and that its ad service then loads four adverts from the test server.
 */
package com.welvaria.show;

import static com.welvaria.show.example.Running.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welvaria.show.example.Running;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download.SdkUtils;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    @Test
    public void initReadiesPreferencesAndLoadsTheAdTypes() {
        Running.server();
        QuadsSDKManager manager = new QuadsSDKManager();
        manager.init(RuntimeEnvironment.getApplication());
        assertNotNull(SdkUtils.editor);
        SdkUtils.putPref("k", "v");
        assertEquals("v", SdkUtils.getPref("k"));
        // The advert list fills in asynchronously, so the test polls until it is non-null before
        // counting it.
        await(() -> manager.adService.adverts != null);
        assertEquals(4, manager.adService.adverts.size());
    }
}
