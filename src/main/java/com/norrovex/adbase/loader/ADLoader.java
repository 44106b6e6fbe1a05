/*
 * Routes every ad request by ad type to a fresh type loader, with online fetching off on the first
 * try, and lets the server's config override the channel ids. A callback of the wrong type throws
 * ClassCastException at the cast, after the loader is constructed but before its request starts.
 */
package com.norrovex.adbase.loader;

import android.app.Activity;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.util.ADLog;

import ads.loader.AdProvider;
import ads.loader.BannerLoader;
import ads.loader.DialogBannerLoader;
import ads.loader.DialogLoader;
import ads.loader.InsertPopLoader;
import ads.loader.InsertScreenLoader;
import ads.loader.OfferWallLoader;
import ads.loader.OfferWallNoCallbackLoader;
import ads.loader.SplashLoader;
import ads.loader.TimeoutVideoLoader;
import ads.loader.VideoLoader;

/**
 * Entry point of ad requests: each request gets a new loader of its type, which tries the type's
 * ids from the first one. The callback must be the callback type of the ad type.
 */
public class ADLoader {
    private static final ADLoader instance = new ADLoader();
    /**
     * AdProvider has no fields, so one instance is shared by every loader.
     */
    private final AdProvider adProvider = new AdProvider();

    public static ADLoader getInstance() {
        return instance;
    }

    public void loadADAsync(AdParamsBuilder params, BaseADCallback callback) {
        // A type with no case here starts no loader and never calls the callback; a null type
        // throws NullPointerException.
        switch (params.getAdType()) {
            case PRELOAD_REWARD_VIDEO:
                // Only the preload video goes through VideoLoader; both other video types use the
                // timeout loader.
                new VideoLoader(params).requestVideo(adProvider, false, (ADVideoCallback) callback);
                break;
            case REWARD_VIDEO:
            case RENDER_REWARD_VIDEO:
                new TimeoutVideoLoader(params).fetchVideo(adProvider, false, (ADVideoCallback) callback);
                break;
            case BANNER:
                new BannerLoader(params).fetchBanner(adProvider, false, (ADBannerCallback) callback);
                break;
            case PRELOAD_DIALOG:
                new DialogLoader(params).fetchDialog(adProvider, false, (ADBannerCallback) callback);
                break;
            case RENDER_DIALOG:
            case DIALOG_BANNER:
                // DialogBannerLoader reads the dialog ids when constructed, so each request sees
                // the latest server ids. With false, the first id is posted to the main thread;
                // after that, each error fetches the next id until none is left.
                new DialogBannerLoader(params).fetchEntries(adProvider, false, (ADBannerCallback) callback);
                break;
            case PRELOAD_OFFERWALL_BANNER:
                new OfferWallNoCallbackLoader(params).fetchEntries(adProvider, false, (ADBannerCallback) callback);
                break;
            case OFFERWALL_BANNER:
            case RENDER_OFFERWALL_BANNER:
                new OfferWallLoader(params).fetchEntries(adProvider, false, (ADBannerCallback) callback);
                break;
            case INSERT_SCREEN:
                new InsertScreenLoader(params).fetchEntries(adProvider, false, (ADInsertCallback) callback);
                break;
            case INSERT_POP:
                new InsertPopLoader(params).fetchInsert(adProvider, false, (ADInsertCallback) callback);
                break;
            case SPLASH:
                new SplashLoader(params).fetchSplash(adProvider, false, (ADSplashCallback) callback);
                break;
        }
    }

    /**
     * The server's ad config: from now on its id lists replace the channel ids of their kinds.
     */
    public void setStratifiedStrategy(Activity activity, ADStratifiedModel model) {
        // Takes effect for loaders created from here on; a later SDK build clears it again.
        InitializeManager.getInstance().setStratifiedModel(model);
        ADLog.d("stratified strategy set, adg = " + model.adTag);
    }
}
