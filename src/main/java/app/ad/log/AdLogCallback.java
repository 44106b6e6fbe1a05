/*
 * Turns ad log entries into a single tagged text line and sends it to HelperManager.starryLog, for
 * show-success, show-fail and click events only. The line combines fields from the LogEntry with
 * the ad type and slot id from the AdParamsBuilder given at construction; getType reduces the
 * ADType to a short label.
 */
package app.ad.log;

import android.text.TextUtils;

import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;

import java.util.HashMap;

public class AdLogCallback implements BaseADCallback {

    /**
     * May be null; adLog then writes "null" for the ad type and "default" for the slot id.
     */
    private final AdParamsBuilder mParamsBuilder;

    public AdLogCallback(AdParamsBuilder paramsBuilder) {
        this.mParamsBuilder = paramsBuilder;
    }

    /**
     * The parts are joined by single spaces in a fixed order, e.g. a reward video with no slot id
     * gives "adg-app-default pid-<vendorType> adtype-rv adid-<posId> posid-<platformId>
     * slotid-default error-<code>,msg: <msg>". Note that adid holds the pos id and posid holds the
     * platform id.
     */
    private String adLog(LogEntry logEntry) {
        StringBuilder sb = new StringBuilder();
        sb.append("adg-app-default");
        sb.append(" ");
        sb.append("pid-");
        sb.append(logEntry.vendorType);
        sb.append(" ");
        sb.append("adtype-");
        sb.append((mParamsBuilder != null) ? getType(mParamsBuilder.getAdType()) : "null");
        sb.append(" ");
        sb.append("adid-");
        sb.append(logEntry.getPosId());
        sb.append(" ");
        sb.append("posid-");
        sb.append(logEntry.getPlatformId());
        sb.append(" ");
        sb.append("slotid-");
        sb.append((mParamsBuilder != null && !TextUtils.isEmpty(mParamsBuilder.getSlotId()))
                ? mParamsBuilder.getSlotId() : "default");
        // The concatenation always contains ",msg: ", so the emptiness check always passes and the
        // error part is always appended, even for successes and clicks.
        String error = logEntry.code + ",msg: " + logEntry.msg;
        if (!TextUtils.isEmpty(error)) {
            sb.append(" ");
            sb.append("error-");
            sb.append(error);
        }
        return sb.toString();
    }

    /**
     * Several related types share one label, e.g. PRELOAD_DIALOG and RENDER_DIALOG both give
     * "native". Any type not listed, null included, falls through to the final fallback string.
     */
    private String getType(ADType type) {
        if (type == ADType.BANNER) {
            return "banner";
        } else if (type == ADType.REWARD_VIDEO
                || type == ADType.PRELOAD_REWARD_VIDEO
                || type == ADType.RENDER_REWARD_VIDEO) {
            return "rv";
        } else if (type == ADType.DIALOG_BANNER
                || type == ADType.PRELOAD_DIALOG
                || type == ADType.RENDER_DIALOG) {
            return "native";
        } else if (type == ADType.OFFERWALL_BANNER
                || type == ADType.PRELOAD_OFFERWALL_BANNER
                || type == ADType.RENDER_OFFERWALL_BANNER) {
            return "offerwall";
        } else if (type == ADType.INSERT_POP) {
            return "popDialog";
        } else if (type == ADType.INSERT_SCREEN) {
            return "pop";
        } else if (type == ADType.SPLASH) {
            return "splash";
        }
        return "defalut";
    }

    @Override
    public void printLog(LogEntry entry) {
        // Only these three keys are sent; every other log key is ignored. Each send carries the
        // key's value, the formatted line and an empty map.
        if (entry.logKey == LogKey.SHOW_SUCCESS
                || entry.logKey == LogKey.SHOW_FAIL
                || entry.logKey == LogKey.CLICK_AD) {
            HelperManager.getInstance().starryLog(entry.logKey.getValue(), adLog(entry), new HashMap<>(0));
        }
    }
}
