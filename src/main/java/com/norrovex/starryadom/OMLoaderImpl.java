/*
 * Connects the OpenMediation SDK to the shared ad loader interface. It initializes the SDK and
 * sends each load request to a rewarded video, interstitial or native-view path based on its ad
 * type, reporting results through the caller's callback. Rewarded video and interstitial use one
 * SDK-wide listener each, installed only after a successful init. Those listeners reach the
 * current request through the videoAdCallback and insertScreenCallback fields, which each request
 * sets and which are cleared once an error or final result has been reported. Banner and dialog
 * loads create a NativeAd per call and render it into the caller's container. An impression
 * listener caches the latest impression data per placement type for log entries.
 */
package com.norrovex.starryadom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.openmediation.sdk.ImpressionData;
import com.openmediation.sdk.ImpressionDataListener;
import com.openmediation.sdk.InitCallback;
import com.openmediation.sdk.InitConfiguration;
import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.core.InitImp;
import com.openmediation.sdk.interstitial.InterstitialAd;
import com.openmediation.sdk.interstitial.InterstitialAdListener;
import com.openmediation.sdk.nativead.AdIconView;
import com.openmediation.sdk.nativead.AdInfo;
import com.openmediation.sdk.nativead.MediaView;
import com.openmediation.sdk.nativead.NativeAd;
import com.openmediation.sdk.nativead.NativeAdListener;
import com.openmediation.sdk.nativead.NativeAdView;
import com.openmediation.sdk.utils.error.Error;
import com.openmediation.sdk.utils.model.Scene;
import com.openmediation.sdk.video.RewardedVideoAd;
import com.openmediation.sdk.video.RewardedVideoListener;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

/**
 * Holds at most one pending rewarded request and one pending interstitial request. A second load
 * replaces the stored callback, so the earlier caller gets nothing more from the shared SDK
 * listeners.
 */
public class OMLoaderImpl implements IADTypeLoader {
    /**
     * Callback of the interstitial request in flight. Null means nobody is waiting, and the
     * listener methods that report results check it first.
     */
    private ADInsertCallback insertScreenCallback;
    /**
     * Callback of the rewarded request in flight. It is cleared on every error path and on close,
     * so each request gets at most one onError or onSuccess.
     */
    private ADVideoCallback videoAdCallback;
    //是不是从用户行为触发的广告拉取
    private boolean isFromUserRewardVideo;//视频点击
    /**
     * Whole-second time stamp taken when a rewarded show is requested. The availability listener
     * measures SECOND_VIDEO from it.
     */
    private long clickVideoTime;
    /**
     * Whole-second time stamp of the interstitial request, measured against SECOND_INTERSTITIAL.
     */
    private long clickInteractionTime;
    private static final int SECOND_INTERSTITIAL = 15;//插屏超时时间（秒）
    /**
     * The comparison is strict: with clickVideoTime 1000, a ready ad at second 1030 is still
     * shown, but any availability event at 1031 fails with CODE_TIMEOUT.
     */
    private static final int SECOND_VIDEO = 30;//视频超时时间（秒）

    private final String BANNER = "Banner";
    /**
     * These strings are compared with ImpressionData.getPlacementAdType() in the impression
     * listener to choose which cache to update.
     */
    private final String NATIVE = "Native";
    private final String REWARDED_VIDEO = "Rewarded Video";
    private final String INTERSTITIAL = "Interstitial";

    /**
     * These start null and are set only by the impression listener, so a log entry can be built
     * with null data before any impression arrives. Video and interstitial data are dropped again
     * when their ad closes.
     */
    private ImpressionData mBannerData, mInterstitialData, mNativeData, mVideoData;
    /**
     * Kept so initAd can unregister the previous impression listener before adding a new one.
     */
    private ImpressionDataListener mListener;

    /**
     * Latest dialog ad. recycleAD compares entries against it to pick a branch.
     */
    private NativeAd nativeAd;
    /**
     * Latest banner ad. It is replaced on each banner load and only used to start that load.
     */
    private NativeAd nativeBannerAd;

    /**
     * Set in initSDK. initAd reads the debug flag from it, so initSDK must run before any load
     * path can trigger initAd through initFailEntry.
     */
    private ADSDKBuilder sdkBuilder;

    /**
     * With an Application context, init is deferred to an ActivityLifecycle object that is given
     * the main activity name and a callback into initAd, because initAd needs an Activity. An
     * Activity context initializes at once. Any other Context type does nothing.
     */
    @Override
    public void initSDK(Context context, ADSDKBuilder sdkBuilder) {
        this.sdkBuilder = sdkBuilder;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(
                    new ActivityLifecycle(sdkBuilder.getMainActivityName(), activity -> initAd(activity)));
            ADLog.d("init OM ad with Application");
        } else if (context instanceof Activity) {
            initAd((Activity) context);
            ADLog.d("init OM ad with Activity");
        }
    }

    /**
     * Casts the generic callback to the interface that fits the ad type, so a callback of the
     * wrong type throws ClassCastException. SPLASH and INSERT_POP are refused at once with
     * CODE_NOT_SUPPORT. An ADType not listed falls through with no callback at all.
     */
    @Override
    public <Callback> void loadAD(AdParamsBuilder params, String slotId,
                                  Callback callback) {
        Activity activity = params.getActivityRef().get();
        int viewWidth = params.getWidth();
        int viewHeight = params.getHeight();

        ADType adType = params.getAdType();
        switch (adType) {
            case SPLASH:
                ((ADSplashCallback) callback).onError(ErrorCode.CODE_NOT_SUPPORT, "OM SDK not support this ad type");
                break;
            case BANNER:
                loadBanner(activity, slotId, params.getContainerRef().get(), (ADBannerCallback) callback);
                break;
            // Both dialog types use the native loader with the larger media layout, while BANNER
            // uses the compact one.
            case DIALOG_BANNER:
            case RENDER_DIALOG:
                loadNative(activity, slotId, params.getContainerRef().get(), (ADBannerCallback) callback);
                break;
            // Both video types take the same SDK calls. slotId is only logged on this path, since
            // RewardedVideoAd is called without it.
            case REWARD_VIDEO:
            case RENDER_REWARD_VIDEO:
                loadRewardVideo(activity, slotId, (ADVideoCallback) callback);
                break;
            case INSERT_SCREEN:
                loadInsertScreen(activity, slotId, (ADInsertCallback) callback);
                break;
            case INSERT_POP:
                ((ADInsertCallback) callback).onError(ErrorCode.CODE_NOT_SUPPORT,
                        "OM SDK not support this ad type");
                break;
        }
    }

    /**
     * Starts SDK init with the vendor app id and debug logging. The video and interstitial
     * listeners are installed only in onSuccess, so a failed init leaves those formats without
     * listeners until a later initAd succeeds.
     */
    private void initAd(Activity activity) {

        ADLog.d("init OM ad isDebug : " + sdkBuilder.isDebug());
        OmAds.init(activity, new InitConfiguration.Builder()
                        .appKey(InitializeManager.getInstance().getAppId(getADVendorType()))
                        .logEnable(sdkBuilder.isDebug())
                        .build()
                , new InitCallback() {
                    @Override
                    public void onSuccess() {
                        setVideoListener();
                        setInterstitialListener();
                        ADLog.d("<----- init OM sdk success ----->");
                    }

                    @Override
                    public void onError(Error error) {
                        ADLog.d("init OM sdk failed errorCode: " + error.getErrorCode() + ", msg: " + error.getErrorMessage());
                    }
                });
        // This runs on every initAd call, so the previous listener is removed first.
        if (mListener != null) {
            OmAds.removeImpressionDataListener(mListener);
        }
        OmAds.addImpressionDataListener(mListener = (e, data) -> {
            ADLog.i("show ads listener error : " + e + ", impressionData : " + data);
            // A null impression is logged and ignored, and every cache keeps its earlier value.
            if (data == null) {
                ADLog.i("show ads listener error : " + e + ", impressionData is null, please check.");
                return;
            }
            String adName = data.getAdNetworkName();
            String unitId = data.getAdNetworkUnitId();
            ADLog.d("show OM adType = " + data.getPlacementAdType() + ", adName = " + adName + ", unitId = " + unitId);
            // A native impression fills both the banner and the native cache, because both load
            // paths create NativeAd objects. A placement type matching none of the three strings
            // changes no cache.
            if (NATIVE.equals(data.getPlacementAdType())) {
                mBannerData = mNativeData = data;
            } else if (REWARDED_VIDEO.equals(data.getPlacementAdType())) {
                mVideoData = data;
            } else if (INTERSTITIAL.equals(data.getPlacementAdType())) {
                mInterstitialData = data;
            }
        });
    }

    /**
     * Retries init only while InitImp reports the SDK as not initialized. Callers check isInit()
     * again right after and fail with CODE_SDK_INIT_ERROR if it is still false.
     */
    private void initFailEntry(Activity activity) {
        if (!InitImp.isInit()) {
            initAd(activity);
        }
    }

    /**
     * Stores the callback and marks the request as user-triggered. It then shows a ready ad at
     * once or asks the SDK to load one; a load result arrives later in
     * onRewardedVideoAvailabilityChanged, which shows the ad or reports an error.
     */
    public void loadRewardVideo(Activity activity, String slotId, ADVideoCallback callback) {
        ADLog.d("show video OM id = " + slotId + ", ready = " + RewardedVideoAd.isReady());
        videoAdCallback = callback;
        isFromUserRewardVideo = true;

        initFailEntry(activity);
        if (!InitImp.isInit()) {
            // On init failure the caller gets a SHOW_FAIL log and onError. The field is then
            // cleared so later SDK events cannot reach this callback.
            callback.printLog(OMLogEntry.newLogEntry(mVideoData, LogKey.SHOW_FAIL)
                    .setCode(ErrorCode.CODE_SDK_INIT_ERROR)
                    .setMsg("SDK Init Failed"));
            callback.onError(ErrorCode.CODE_SDK_INIT_ERROR, "SDK Init Failed");
            videoAdCallback = null;
            ADLog.d("show video OM failed id = " + slotId + ", error code = " + ErrorCode.CODE_SDK_INIT_ERROR + ", error msg = SDK Init Failed");
            return;
        }

        // Taken after the init check, so the timeout counts from the moment a show or load is
        // actually started.
        clickVideoTime = getCurrentTimeSecond();
        if (RewardedVideoAd.isReady()) {
            RewardedVideoAd.showAd();
            ADLog.d("show video OM already ready, show ad immediate.");
        } else {
            RewardedVideoAd.loadAd();
            ADLog.d("show video OM already ready, start load new ad");
        }
    }

    private void setVideoListener() {
        RewardedVideoAd.setAdListener(new RewardedVideoListener() {
            // Reward flag of the current show. It is reset when the ad is shown, set by either the
            // ended or the rewarded event, and passed to onSuccess at close.
            boolean isReward;

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                // Uses the same whole-second clock as the stamp. An event 31 seconds after the
                // request counts as timed out even if the ad just became available.
                boolean timeout = getCurrentTimeSecond() - clickVideoTime > SECOND_VIDEO;
                ADLog.d("show video OM available = " + available + ", timeout: " + (isFromUserRewardVideo && timeout) + ", callback " + ((videoAdCallback == null) ? "is null" : " not null"));
                //不是用户触发广告，直接Return
                if (!isFromUserRewardVideo) {
                    return;
                }
                //未超时，广告就绪则直接展示，加载失败则回调错误
                if (!timeout) {
                    // Readiness beats the available flag: an event with available false still
                    // shows the ad if isReady() is true. Not ready but available returns quietly
                    // and waits for another event.
                    if (RewardedVideoAd.isReady()) {
                        RewardedVideoAd.showAd();
                    } else if (!available && videoAdCallback != null) {
                        videoAdCallback.printLog(OMLogEntry.newLogEntry(mVideoData, LogKey.SHOW_FAIL)
                                .setCode(-1).setMsg("ad not available"));
                        videoAdCallback.onError(-1, "ad not available");
                        videoAdCallback = null;
                        isFromUserRewardVideo = false;
                    }
                    return;
                }
                //超时
                if (videoAdCallback != null) {
                    // Later availability events for this request take the same branch, find no
                    // callback and only log, because isFromUserRewardVideo stays set here.
                    videoAdCallback.printLog(OMLogEntry.newLogEntry(mVideoData, LogKey.SHOW_FAIL)
                            .setCode(ErrorCode.CODE_TIMEOUT)
                            .setMsg("local timeout"));
                    videoAdCallback.onError(ErrorCode.CODE_TIMEOUT, "local timeout");
                    videoAdCallback = null;
                }
                ADLog.e("show video failed OM error code = " + ErrorCode.CODE_TIMEOUT + ", error msg = local timeout , ad available = " + available);
            }

            @Override
            public void onRewardedVideoAdShowed(Scene scene) {
                // Clearing the user flag makes availability changes during or after the show
                // return early instead of starting a second show.
                isReward = false;
                isFromUserRewardVideo = false;
                if (videoAdCallback != null) {
                    videoAdCallback.printLog(OMLogEntry.newLogEntry(mVideoData, LogKey.SHOW_SUCCESS));
                }
                ADLog.d("show video OM onRewardedVideoAdShowed() scene =" + scene);
            }

            @Override
            public void onRewardedVideoAdShowFailed(Scene scene, Error error) {
                // A show failure ends the request with the SDK's own code and message rather than
                // a local one.
                if (videoAdCallback != null) {
                    videoAdCallback.printLog(OMLogEntry.newLogEntry(mVideoData, LogKey.SHOW_FAIL)
                            .setCode(error.getErrorCode()).setMsg(error.getErrorMessage()));
                    videoAdCallback.onError(error.getErrorCode(), error.getErrorMessage());
                    videoAdCallback = null;
                }
                isFromUserRewardVideo = false;
                ADLog.e("show video failed OM error code = " + error.getErrorCode() + ", error msg = " + error.getErrorMessage());
            }

            @Override
            public void onRewardedVideoAdClicked(Scene scene) {
                if (videoAdCallback != null) {
                    videoAdCallback.printLog(OMLogEntry.newLogEntry(mVideoData, LogKey.CLICK_AD));
                }
                ADLog.d("show video OM onRewardedVideoAdClicked() scene =" + scene);
            }

            @Override
            public void onRewardedVideoAdClosed(Scene scene) {
                // The close event is the only place where onSuccess is called for video. It passes
                // whether an ended or rewarded event was seen; a video closed early reports false.
                // Clearing mVideoData keeps this impression out of the next request's logs.
                if (videoAdCallback != null) {
                    videoAdCallback.onSuccess(isReward);
                    videoAdCallback = null;
                }
                isFromUserRewardVideo = false;
                mVideoData = null;
                ADLog.d("show video OM onRewardedVideoAdClosed() reward = " + isReward + " , scene =" + scene);
            }

            @Override
            public void onRewardedVideoAdStarted(Scene scene) {
                ADLog.d("show video OM onRewardedVideoAdStarted() scene =" + scene);
            }

            @Override
            public void onRewardedVideoAdEnded(Scene scene) {
                // Finishing playback counts as earning the reward, just like the explicit rewarded
                // event below.
                isReward = true;
                ADLog.d("show video OM onRewardedVideoAdEnded() scene =" + scene);
            }

            @Override
            public void onRewardedVideoAdRewarded(Scene scene) {
                isReward = true;
                ADLog.d("show video OM onRewardedVideoAdRewarded() scene =" + scene);
            }
        });
    }

    /**
     * Same flow as loadRewardVideo, but with no user-trigger flag. The interstitial listener acts
     * on any availability change while insertScreenCallback is set.
     */
    private void loadInsertScreen(Activity activity, String slotId, ADInsertCallback callback) {
        ADLog.d("show insert screen OM id = " + slotId + ", ready = " + RewardedVideoAd.isReady());
        insertScreenCallback = callback;

        initFailEntry(activity);
        if (!InitImp.isInit()) {
            callback.printLog(OMLogEntry.newLogEntry(mInterstitialData, LogKey.SHOW_FAIL)
                    .setCode(ErrorCode.CODE_SDK_INIT_ERROR)
                    .setMsg("SDK Init Failed"));
            callback.onError(ErrorCode.CODE_SDK_INIT_ERROR, "SDK Init Failed");
            insertScreenCallback = null;
            ADLog.d("show insert screen OM failed id = " + slotId + ", error code = " + ErrorCode.CODE_SDK_INIT_ERROR + ", error msg = SDK Init Failed");
            return;
        }

        // Stamped after the init check. The timeout window starts when the show or load is issued.
        clickInteractionTime = getCurrentTimeSecond();
        if (InterstitialAd.isReady()) {
            InterstitialAd.showAd();
            ADLog.d("show insert screen OM already ready, show ad immediate.");
        } else {
            InterstitialAd.loadAd();
            ADLog.d("show insert screen OM already ready, start load new ad");
        }
    }

    private void setInterstitialListener() {
        InterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialAdAvailabilityChanged(boolean available) {
                // Availability events with no pending callback are ignored; for video,
                // isFromUserRewardVideo does this job. Example: stamped at 500, an event at 516
                // gives 16 > 15 and fails with CODE_TIMEOUT.
                if (insertScreenCallback != null) {
                    boolean timeout = getCurrentTimeSecond() - clickInteractionTime > SECOND_INTERSTITIAL;
                    ADLog.d("show insert screen OM available = " + available + ", timeout: " + timeout + ", callback " + ((insertScreenCallback == null) ? "is null" : " not null"));
                    if (timeout) {
                        insertScreenCallback.printLog(OMLogEntry.newLogEntry(mInterstitialData, LogKey.SHOW_FAIL)
                                .setCode(ErrorCode.CODE_TIMEOUT)
                                .setMsg("local timeout"));
                        insertScreenCallback.onError(ErrorCode.CODE_TIMEOUT, "local timeout");
                        insertScreenCallback = null;
                        ADLog.e("show insert screen failed OM error code = " + ErrorCode.CODE_TIMEOUT + ", error msg = local timeout , ad available = " + available);
                    } else {
                        // A ready ad is shown even when available is false. Not ready but
                        // available waits for a later event.
                        if (InterstitialAd.isReady()) {
                            InterstitialAd.showAd();
                        } else if (!available) {
                            insertScreenCallback.printLog(OMLogEntry.newLogEntry(mInterstitialData, LogKey.SHOW_FAIL)
                                    .setCode(-1).setMsg("ad not available"));
                            insertScreenCallback.onError(-1, "ad not available");
                            insertScreenCallback = null;
                        }
                    }
                }
            }

            @Override
            public void onInterstitialAdShowed(Scene scene) {
                if (insertScreenCallback != null) {
                    insertScreenCallback.printLog(OMLogEntry.newLogEntry(mInterstitialData, LogKey.SHOW_SUCCESS));
                    // Interstitial success is reported when the ad is shown, not when it closes.
                    // The callback is kept, so a later click can still be logged against it.
                    insertScreenCallback.onSuccess();
                }
                ADLog.d("show insert screen OM onInterstitialAdShowed() scene =" + scene);
            }

            @Override
            public void onInterstitialAdShowFailed(Scene scene, Error error) {
                if (insertScreenCallback != null) {
                    insertScreenCallback.printLog(OMLogEntry.newLogEntry(mInterstitialData, LogKey.SHOW_FAIL)
                            .setMsg(error.getErrorMessage()).setCode(error.getErrorCode()));
                    insertScreenCallback.onError(error.getErrorCode(), error.getErrorMessage());
                    insertScreenCallback = null;
                }
                ADLog.d("show insert screen OM onInterstitialAdShowFailed() scene =" + scene);
            }

            @Override
            public void onInterstitialAdClosed(Scene scene) {
                // Clears state without notifying the caller, who was already told of success in
                // onInterstitialAdShowed.
                insertScreenCallback = null;
                mInterstitialData = null;
                ADLog.d("show insert screen OM onInterstitialAdClosed() scene =" + scene);
            }

            @Override
            public void onInterstitialAdClicked(Scene scene) {
                if (insertScreenCallback != null) {
                    insertScreenCallback.printLog(OMLogEntry.newLogEntry(mInterstitialData, LogKey.CLICK_AD));
                }
                ADLog.d("show insert screen OM onInterstitialAdClicked() scene =" + scene);
            }
        });
    }

    /**
     * Creates a fresh NativeAd for the slot. When it is ready, the ad is rendered with the banner
     * layout into viewGroup, replacing the container's children. Unlike the video and interstitial
     * paths, no init check follows initFailEntry.
     */
    public void loadBanner(final Activity activity, final String posID, final ViewGroup viewGroup,
                           final ADBannerCallback bannerAdCallback) {

        initFailEntry(activity);
        ADLog.d("show banner OM id = " + posID);

        // The field is replaced on each call, so the listener keeps its own ad in ad[0].
        NativeAd[] ad = new NativeAd[1];
        nativeBannerAd = ad[0] = new NativeAd(activity, posID, new NativeAdListener() {
            @Override
            public void onAdFailed(String error) {
                if (bannerAdCallback != null) {
                    bannerAdCallback.printLog(OMLogEntry.newLogEntry(mBannerData, LogKey.SHOW_FAIL).setMsg(error));
                    bannerAdCallback.onError(-1, error);
                }
                ADLog.e("show banner failed OM id = " + posID + ", error msg = " + error);
            }

            @Override
            public void onAdReady(AdInfo adInfo) {
                // The view is added to viewGroup first, and the success report is posted to run
                // later on the UI thread. This way getWidth and getHeight are read after layout
                // has had a chance to run, not right after addView, when they would still be 0.
                View mNativeAdView = showBannerAdView(ad[0], adInfo, viewGroup, activity);
                mNativeAdView.post(() -> {
                    if (bannerAdCallback != null) {
                        bannerAdCallback.printLog(OMLogEntry.newLogEntry(mBannerData, LogKey.SHOW_SUCCESS));
                        // The ADEntry carries this call's own NativeAd, which recycleAD later
                        // destroys.
                        bannerAdCallback.onSuccess(new ADEntry(getADVendorType(), ad[0]), mNativeAdView.getWidth(), mNativeAdView.getHeight());
                    }
                    ADLog.d("show banner succeed OM id = " + posID + ", width = " + mNativeAdView.getWidth() + ", height = " + mNativeAdView.getHeight());
                });

            }

            @Override
            public void onAdClicked() {
                if (bannerAdCallback != null) {
                    bannerAdCallback.printLog(OMLogEntry.newLogEntry(mBannerData, LogKey.CLICK_AD));
                }
                ADLog.d("show banner onAdClicked() OM id = " + posID);
            }

        });
        // At this point the field and ad[0] are the same object, so the ad whose listener was just
        // built is the one loaded.
        nativeBannerAd.loadAd();
    }

    /**
     * Same structure as loadBanner, but with the native layout, the mNativeData cache and the
     * nativeAd field, which recycleAD checks.
     */
    public void loadNative(Activity activity, String posId, ViewGroup viewGroup, ADBannerCallback bannerAdCallback) {
        initFailEntry(activity);
        ADLog.d("show dialog OM id = " + posId);

        NativeAd[] ad = new NativeAd[1];
        nativeAd = ad[0] = new NativeAd(activity, posId, new NativeAdListener() {
            @Override
            public void onAdFailed(String errorCode) {
                if (bannerAdCallback != null) {
                    bannerAdCallback.printLog(OMLogEntry.newLogEntry(mNativeData, LogKey.SHOW_FAIL).setMsg(errorCode));
                    bannerAdCallback.onError(-1, errorCode);
                }
                ADLog.e("show dialog failed OM id = " + posId + ", error msg = " + errorCode);
            }

            @Override
            public void onAdReady(AdInfo adInfo) {
                View mNativeAdView = showNativeAdView(ad[0], adInfo, viewGroup, activity);
                mNativeAdView.post(() -> {
                    if (bannerAdCallback != null) {
                        bannerAdCallback.printLog(OMLogEntry.newLogEntry(mNativeData, LogKey.SHOW_SUCCESS));
                        bannerAdCallback.onSuccess(new ADEntry(getADVendorType(), ad[0]), mNativeAdView.getWidth(), mNativeAdView.getHeight());
                    }
                    ADLog.d("show dialog succeed OM id = " + posId + ", width = " + mNativeAdView.getWidth() + ", height = " + mNativeAdView.getHeight());
                });
            }

            @Override
            public void onAdClicked() {
                if (bannerAdCallback != null) {
                    bannerAdCallback.printLog(OMLogEntry.newLogEntry(mNativeData, LogKey.CLICK_AD));
                }
                ADLog.d("show dialog onAdClicked() OM id = " + posId);
            }

        });
        nativeAd.loadAd();
    }

    /**
     * The media height comes from the screen width. Example: widthPixels 1080 divided by
     * 1.9138755980861244 is about 564.3, and the int cast truncates it to 564.
     */
    private View showNativeAdView(NativeAd nativeAd, AdInfo adInfo, ViewGroup viewGroup, Activity activity) {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.om_native_ad_layout, null);

        MediaView mediaView = convertView.findViewById(R.id.ad_media);
        AdIconView adIconView = convertView.findViewById(R.id.ad_icon_media);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        layoutParams.height = (int) (dm.widthPixels / 1.9138755980861244);

        return createNativeAdView(nativeAd, activity, viewGroup, convertView, adInfo, mediaView);

    }

    /**
     * The media height is a tenth of the screen height, and the width is derived from that height,
     * so the two lines must stay in this order. Example: heightPixels 2400 gives height 240 and
     * width (int) 456.0 = 456.
     */
    private View showBannerAdView(NativeAd nativeAd, AdInfo adInfo, ViewGroup viewGroup, Activity activity) {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.om_banner_ad_layout, null);

        MediaView mediaView = convertView.findViewById(R.id.ad_media);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        mediaView.getLayoutParams().height = dm.heightPixels / 10;
        mediaView.getLayoutParams().width = (int) (mediaView.getLayoutParams().height * 1.9f);

        return createNativeAdView(nativeAd, activity, viewGroup, convertView, adInfo, mediaView);

    }

    /**
     * Empties the container so only the newest ad is shown. It wraps the inflated layout in a
     * NativeAdView, binds the title, description, call-to-action and media views, registers that
     * view with the NativeAd, and adds it full width with wrapped height. Both layouts must
     * contain ad_title, ad_desc, ad_btn and ad_media.
     */
    private NativeAdView createNativeAdView(NativeAd nativeAd, Activity activity, ViewGroup viewGroup, View convertView, AdInfo adInfo, MediaView mediaView) {
        viewGroup.removeAllViews();

        NativeAdView mNativeAdView = new NativeAdView(activity);

        TextView titleTv = convertView.findViewById(R.id.ad_title);
        titleTv.setText(adInfo.getTitle());

        TextView descTv = convertView.findViewById(R.id.ad_desc);
        descTv.setText(adInfo.getDesc());

        TextView ctaTv = convertView.findViewById(R.id.ad_btn);
        ctaTv.setText(adInfo.getCallToActionText());

        // The layout was inflated with a null parent, so it is attached to a parent only here.
        mNativeAdView.addView(convertView);

        mNativeAdView.setTitleView(titleTv);
        mNativeAdView.setDescView(descTv);
        mNativeAdView.setCallToActionView(ctaTv);
        mNativeAdView.setMediaView(mediaView);

        nativeAd.registerNativeAdView(mNativeAdView);

        RelativeLayout.LayoutParams nativeParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The horizontal centering rule belongs to RelativeLayout params and only applies when the
        // container lays them out as such.
        nativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        viewGroup.addView(mNativeAdView, nativeParams);
        return mNativeAdView;
    }

    public ADVendorType getADVendorType() {
        return ADVendorType.OM;
    }

    /**
     * Truncates to whole seconds, so the timeout checks are only accurate to one second. For
     * example, 30.2 seconds of real time can measure as 30 or 31 depending on where the second
     * boundaries fall.
     */
    private long getCurrentTimeSecond() {
        return System.currentTimeMillis() / 1000;
    }


    @Override
    public void recycleAD(ADEntry adEntry) {
        // The entry's own ad is destroyed, also when a later load has replaced it in the fields.
        if (adEntry == null) return;
        // The branches are mutually exclusive. The first destroys any NativeAd other than the
        // current dialog ad, such as banner ads or replaced dialog ads. The second destroys the
        // current dialog ad. Objects that are not NativeAd are ignored.
        Object object = adEntry.getAdView();
        if (object instanceof NativeAd && object != nativeAd) {
            ((NativeAd) object).destroy();
            ADLog.d("recycle om banner ad");
        }
        if (object != null && object == nativeAd) {
            nativeAd.destroy();
            ADLog.d("recycle om banner ad");
        }
    }
}
