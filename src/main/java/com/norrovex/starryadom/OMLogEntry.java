package com.norrovex.starryadom;

import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.openmediation.sdk.ImpressionData;

/**
 * Log entries of OM ads. The impression data, when there is one, gives the placement id (posId)
 * and the ad network's unit id (platform id).
 */
public class OMLogEntry {

    public static LogEntry newLogEntry(ImpressionData data, LogKey logKey) {
        LogEntry entry = LogEntry.newInstance(logKey, ADVendorType.OM.name());
        if (data != null) {
            entry.setPosId(data.getPlacementId())
                    .setPlatformPosId(data.getAdNetworkUnitId());
        }
        return entry;
    }
}
