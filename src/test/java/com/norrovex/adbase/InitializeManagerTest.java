/*
 * Checks which ad ids the InitializeManager singleton returns before and after ADLoader receives a
 * server stratified strategy. Before the strategy, each ad kind returns the channel's own entries.
 * After setStratifiedStrategy is given JSON parsed into an ADStratifiedModel, the kinds it names
 * follow the server's order, while kinds it leaves out keep the channel ids.
 */
package com.norrovex.adbase;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.type.ADVendorType;
import com.soldalin.game.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitializeManagerTest {

    /**
     * Flattens entries into "VENDOR:posId" strings, so a whole list, including its order, can be
     * compared in one assertEquals.
     */
    private static List<String> ids(List<ADVendorEntry> entries) {
        List<String> out = new ArrayList<>();
        for (ADVendorEntry e : entries) out.add(e.getVendorType() + ":" + e.getPosId());
        return out;
    }

    @Test
    public void channelIdsUntilServerGivesItsOwn() {
        InitializeManager m = InitializeManager.getInstance();
        assertEquals("YOUR_OM_APP_KEY", m.getAppId(ADVendorType.OM));
        assertEquals(List.of("OM:9601", "ADMOB:YOUR_ADMOB_VIDEO_UNIT_ID"), ids(m.getVideoIdsEntry()));
        assertEquals(List.of("ADMOB:YOUR_ADMOB_INTERSTITIAL_UNIT_ID"), ids(m.getInsertScreenIdsEntry()));
        assertEquals(List.of(), ids(m.getSplashIdsEntry()));
        assertEquals(260, m.getDialogIdsEntry().get(0).getWidth());
        assertEquals(BuildConfig.DEBUG, m.getSDKBuilder().isDebug());

        // The strategy lists ADMOB before OM under rv, the reverse of the channel order, so the
        // next assertion shows that the server order replaces the channel order for video. The
        // splash list is given but empty.
        ADLoader.getInstance().setStratifiedStrategy(null, new Gson().fromJson(
                "{\"rv\":[{\"vendor\":\"ADMOB\",\"posId\":\"a1\"},{\"vendor\":\"OM\",\"posId\":\"7\"}],\"splash\":[]}",
                ADStratifiedModel.class));
        assertEquals(List.of("ADMOB:a1", "OM:7"), ids(m.getVideoIdsEntry()));
        assertEquals(List.of(), ids(m.getSplashIdsEntry()));
        // kinds the server left out keep the channel ids
        assertEquals(List.of("OM:9602", "ADMOB:YOUR_ADMOB_BANNER_UNIT_ID"), ids(m.getBannerIdsEntry()));
    }
}
