/*
 * Singleton state behind the ad SDK. init stores the config and creates the vendor loaders,
 * AdProvider looks loaders up by vendor, and each ids getter builds a fresh list that the type
 * loaders walk in order. setStratifiedModel must come after init, because init clears it. Lists
 * are rebuilt on every call from the current config, so a loader created later sees later changes.
 */
package com.norrovex.adbase;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.model.ADIdModel;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.starryadom.OMLoaderImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

/**
 * Holds the SDK config, each vendor's loader and the ad ids. The ids of a kind are the server's
 * once setStratifiedStrategy gave a list for that kind, else the vendors' ids for the apk channel
 * in vendor order.
 */
public class InitializeManager {
    private static final InitializeManager instance = new InitializeManager();

    private ADSDKBuilder sdkBuilder;
    private ADStratifiedModel stratifiedModel;
    /**
     * Filled only by init and only in the main process; a missing vendor here makes AdProvider
     * answer CODE_NOT_SUPPORT.
     */
    private final HashMap<ADVendorType, IADTypeLoader> loaders = new HashMap<>();

    public static InitializeManager getInstance() {
        return instance;
    }

    /**
     * Starts the SDK: keeps the config (dropping server ids of an earlier start) and inits each
     * vendor's loader. ADMOB has no loader here.
     */
    public void init(ADSDKBuilder sdkBuilder) {
        this.sdkBuilder = sdkBuilder;
        // A rebuild therefore drops the server ids, and setStratifiedStrategy has to be called
        // again after it.
        this.stratifiedModel = null;
        loaders.clear();
        // Outside the main process the config is kept and ids can still be listed, but no vendor
        // SDK starts, so every load gets CODE_NOT_SUPPORT.
        if (!sdkBuilder.isMainProcess()) {
            return;
        }
        // Two vendors of type OM each start a loader, and the later one replaces the earlier in
        // the map.
        for (IVendor vendor : sdkBuilder.getADVendorsOrder()) {
            if (vendor.getAdVendorType() == ADVendorType.OM) {
                IADTypeLoader loader = new OMLoaderImpl();
                loader.initSDK(sdkBuilder.getApplication(), sdkBuilder);
                loaders.put(ADVendorType.OM, loader);
            } else {
                ADLog.d("no ad loader for " + vendor.getAdVendorType());
            }
        }
    }

    public void setStratifiedModel(ADStratifiedModel stratifiedModel) {
        this.stratifiedModel = stratifiedModel;
    }

    public ADSDKBuilder getSDKBuilder() {
        return sdkBuilder;
    }

    public IADTypeLoader getADTypeLoader(ADVendorType vendorType) {
        return loaders.get(vendorType);
    }

    public String getAppId(ADVendorType vendorType) {
        IVendor vendor = getVendor(vendorType);
        return vendor == null ? null : vendor.getAppId();
    }

    public List<ADVendorEntry> getVideoIdsEntry() {
        // Video and insert-screen ids are built with no size function, so their entries carry 0 x
        // 0.
        return getIdsEntry(stratifiedModel == null ? null : stratifiedModel.videoIds, IVendor::getChannelVideoIds, null);
    }

    public List<ADVendorEntry> getBannerIdsEntry() {
        return getIdsEntry(stratifiedModel == null ? null : stratifiedModel.bannerIds, IVendor::getChannelBannerIds, IVendor::getBannerWH);
    }

    public List<ADVendorEntry> getDialogIdsEntry() {
        return getIdsEntry(stratifiedModel == null ? null : stratifiedModel.dialogIds, IVendor::getChannelDialogIds, IVendor::getDialogWH);
    }

    public List<ADVendorEntry> getInsertScreenIdsEntry() {
        return getIdsEntry(stratifiedModel == null ? null : stratifiedModel.insertScreenIds, IVendor::getChannelInsertScreenIds, null);
    }

    public List<ADVendorEntry> getInsertPopIdsEntry() {
        // Insert pop, offer wall and splash have no channel ids, so without a server list their
        // lists are empty.
        return getIdsEntry(stratifiedModel == null ? null : stratifiedModel.insertPopIds, vendor -> null, null);
    }

    public List<ADVendorEntry> getOfferWallIdsEntry() {
        return getIdsEntry(stratifiedModel == null ? null : stratifiedModel.offerWallsIds, vendor -> null, null);
    }

    public List<ADVendorEntry> getSplashIdsEntry() {
        return getIdsEntry(stratifiedModel == null ? null : stratifiedModel.splashIds, vendor -> null, null);
    }

    private IVendor getVendor(ADVendorType vendorType) {
        if (sdkBuilder == null) {
            return null;
        }
        // The first vendor of the type in configured order wins.
        for (IVendor vendor : sdkBuilder.getADVendorsOrder()) {
            if (vendor.getAdVendorType() == vendorType) {
                return vendor;
            }
        }
        return null;
    }

    private List<ADVendorEntry> getIdsEntry(List<ADIdModel> serverIds,
                                            Function<IVendor, HashMap<String, String[]>> channelIds,
                                            Function<IVendor, int[]> size) {
        List<ADVendorEntry> entries = new ArrayList<>();
        // Any non-null server list, even an empty one, replaces the channel ids entirely.
        if (serverIds != null) {
            for (ADIdModel id : serverIds) {
                // valueOf throws IllegalArgumentException for a name that is no ADVendorType
                // constant, so no list is returned.
                ADVendorType vendorType = ADVendorType.valueOf(id.vendor);
                // A server id for a vendor missing from the config still gets an entry, sized 0 x
                // 0.
                entries.add(newEntry(getVendor(vendorType), vendorType, id.posId, size));
            }
        } else if (sdkBuilder != null) {
            for (IVendor vendor : sdkBuilder.getADVendorsOrder()) {
                HashMap<String, String[]> ids = channelIds.apply(vendor);
                String[] posIds = ids == null ? null : ids.get(sdkBuilder.getApkChannel());
                // A vendor without this map, or without the apk channel as a key in it, adds
                // nothing.
                if (posIds == null) {
                    continue;
                }
                for (String posId : posIds) {
                    entries.add(newEntry(vendor, vendor.getAdVendorType(), posId, size));
                }
            }
        }
        return entries;
    }

    private ADVendorEntry newEntry(IVendor vendor, ADVendorType vendorType, String posId, Function<IVendor, int[]> size) {
        // Kinds passed a null size function and vendors absent from the config get 0 x 0;
        // otherwise the vendor's stored {width, height} is used.
        int[] wh = (vendor == null || size == null) ? new int[]{0, 0} : size.apply(vendor);
        return new ADVendorEntry(vendorType, posId, wh[0], wh[1]);
    }
}
