/*
 * Drives AdLogCallback with one LogEntry for each LogKey and reads back the lines that
 * Robolectric's ShadowLog captured under ADLog.TAG. Only messages starting with "[" are kept. The
 * expected three lines show the show-success, show-fail and click keys each printing one formatted
 * line, in that order, with the entry's vendor, id, code and message filled in.
 */
package com.norrovex.adbase.helper;

import static org.junit.Assert.assertEquals;

import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.ad.log.AdLogCallback;

@RunWith(RobolectricTestRunner.class)
public class HelperManagerTest {

    @Test
    public void showFailAndClickLinesReachTheLog() {
        AdLogCallback log = new AdLogCallback(AdParamsBuilder.createAdType(null, ADType.BANNER));
        for (LogKey key : LogKey.values()) {
            log.printLog(LogEntry.newInstance(key, "OM").setPosId("9602").setCode(3).setMsg("m"));
        }
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ADLog.TAG)) {
            if (item.msg.startsWith("[")) lines.add(item.msg);
        }
        // The 9602 passed to setPosId appears as adid-9602, while posid stays null. The BANNER
        // type given to the builder produces adtype-banner.
        String line = " adg-app-default pid-OM adtype-banner adid-9602 posid-null slotid-default error-3,msg: m";
        assertEquals(List.of("[ad_show_success]" + line, "[ad_show_fail]" + line, "[ad_click]" + line), lines);
    }
}
