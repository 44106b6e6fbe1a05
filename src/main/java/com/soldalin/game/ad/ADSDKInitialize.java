/*
 * Sets up the ad SDK for this app through the SDK's initialization hook. For the current APK
 * channel it builds tables of ad unit ids, one per ad kind, and wraps them into two vendor
 * configurations. It then passes both, in a fixed order, to the builder the SDK supplies.
 * Everything happens in one call to init, and no state is kept afterwards.
 */
package com.soldalin.game.ad;

import android.app.Application;
import android.view.ViewGroup;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.builder.HelperBuilder;
import com.norrovex.adbase.builder.IADSDKInitial;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.StarryUtils;
import com.soldalin.game.App;
import com.soldalin.game.BuildConfig;
import com.soldalin.game.ui.AppActivity;

import java.util.HashMap;

public class ADSDKInitialize implements IADSDKInitial {
    @Override
    public void init(Application application, ADSDKBuilder.Builder builder) {
        // Every id map below has only this one channel as its key. A lookup under any other
        // channel finds nothing in these maps.
        String apkChannel = App.CHANNEL;

        // Each map value is an array, so a channel could list several unit ids; here every array
        // holds exactly one.
        HashMap<String, String[]> omVideoIds = new HashMap<>();
        omVideoIds.put(apkChannel, new String[]{"9601"});
        HashMap<String, String[]> omBannerIds = new HashMap<>();
        omBannerIds.put(apkChannel, new String[]{"9602"});
        HashMap<String, String[]> omDialogIds = new HashMap<>();
        omDialogIds.put(apkChannel, new String[]{"9603"});
        // The OM vendor gets video, banner and dialog ids but no interstitial ids, and its dialog
        // size is the fixed pair 260 by 145.
        ADVendorBuilder adOMBuilder = ADVendorBuilder.builder()
                .setAppId("YOUR_OM_APP_KEY")
                .setAdVendorType(ADVendorType.OM)
                .setChannelBannerIds(omBannerIds)
                .setChannelVideoIds(omVideoIds)
                .setChannelDialogIds(omDialogIds)
                .setDialogWH(260, 145)
                .build();

        HashMap<String, String[]> admobVideoIds = new HashMap<>();
        admobVideoIds.put(apkChannel, new String[]{"YOUR_ADMOB_VIDEO_UNIT_ID"});
        HashMap<String, String[]> admobBannerIds = new HashMap<>();
        admobBannerIds.put(apkChannel, new String[]{"YOUR_ADMOB_BANNER_UNIT_ID"});
        HashMap<String, String[]> admobDialogIds = new HashMap<>();
        admobDialogIds.put(apkChannel, new String[]{"YOUR_ADMOB_DIALOG_UNIT_ID"});
        HashMap<String, String[]> admobInsertScreenIds = new HashMap<>();
        admobInsertScreenIds.put(apkChannel, new String[]{"YOUR_ADMOB_INTERSTITIAL_UNIT_ID"});
        // Banner width is the screen width run through px2dp, and banner height is 220 px run
        // through the same call. Dialog width is the raw screen width, unconverted, with
        // WRAP_CONTENT (-2) as its height.
        ADVendorBuilder adAdmobBuilder = ADVendorBuilder.builder()
                .setAppId("YOUR_ADMOB_APP_ID")
                .setAdVendorType(ADVendorType.ADMOB)
                .setChannelBannerIds(admobBannerIds)
                .setChannelVideoIds(admobVideoIds)
                .setChannelDialogIds(admobDialogIds)
                .setChannelInsertScreenIds(admobInsertScreenIds)
                .setBannerWH(StarryUtils.px2dp(application, StarryUtils.getScreenWidth(application)), StarryUtils.px2dp(application, 220.0F))
                .setDialogWH(StarryUtils.getScreenWidth(application), ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();

        // The vendor array lists OM before AdMob, and that order is passed with the
        // STRATIFIED_PRIORITY strategy. The helper is disabled, the main-process flag is always
        // true, and debug mode follows BuildConfig.DEBUG.
        builder.with(application)
                .setHelperBuilder(HelperBuilder.create().enableHelper(false))
                .setMainActivityName(AppActivity.class.getName())
                .setApkChannel(apkChannel)
                .isDebug(BuildConfig.DEBUG)
                .isMainProcess(true)
                .setADVendorsOrder(new IVendor[]{adOMBuilder, adAdmobBuilder})
                .isScreenVertical(true)
                .setADStrategy(ADStrategy.STRATIFIED_PRIORITY)
                .build();
    }
}
