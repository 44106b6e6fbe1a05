/*
 * Routes JSON requests from the Unity game to native Android work and sends each result back to
 * Unity as a URL-encoded string. unityCallAndroid parses a request into a method name, URL-decoded
 * parameters and a callback name, then switches on the method name on the UI thread of
 * AppActivity.instance. Most handlers reply through runUnity, addressed to the callback name Unity
 * supplied. Some branches only open a screen or send a log and never reply, and saveImage reports
 * to the user only through toasts.
 */
package com.soldalin.game;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.gamelib.app.Constant;
import com.norrovex.gamelib.model.WebData;
import com.norrovex.gamelib.model.WebParams;
import com.norrovex.gamelib.util.FileUtil;
import com.norrovex.gamelib.util.LanguageUtil;
import com.norrovex.gamelib.util.MacUtil;
import com.norrovex.gamelib.util.NetworkUtils;
import com.norrovex.gamelib.util.PageUtil;
import com.norrovex.gamelib.util.PathUtils;
import com.norrovex.gamelib.util.PermissionUtil;
import com.norrovex.gamelib.util.SPUtils;
import com.norrovex.gamelib.util.ToastUtil;
import com.norrovex.gamelib.util.timber.Timber;
import com.unity3d.player.UnityPlayer;
import com.soldalin.game.bridge.UnityBridge;
import com.soldalin.game.hw.HwLogUtils;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.model.ADVideoResult;
import com.soldalin.game.model.LanguageInfo;
import com.soldalin.game.model.PhoneInfo;
import com.soldalin.game.model.PrivacyData;
import com.soldalin.game.model.ShareInfo;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.ui.AppActivity;
import com.soldalin.game.ui.FeedbackActivity;
import com.soldalin.game.ui.SettingActivity;
import com.soldalin.game.ui.login.LoginAccountActivity;
import com.soldalin.game.ui.web.WebActivity;
import com.soldalin.game.util.OssUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class AppNative {

    /**
     * Used only as the log tag; the Unity object name in runUnity is a separate literal that
     * happens to share this text.
     */
    private static final String TAG = "NativeBridge";

    /**
     * Every request is posted to the UI thread, so AppActivity.instance must already be set when
     * Unity calls in, and each handler below runs on that thread.
     */
    public static void unityCallAndroid(String jsonData) {
        AppActivity.instance.runOnUiThread(() -> {
            Timber.i(TAG, "交互 : " + jsonData);
            // Gson returns null for null or empty input, which ends the request silently with no
            // callback.
            UnityBridge UBridge = new Gson().fromJson(jsonData, UnityBridge.class);
            if (UBridge == null) return;

            String callMethod = UBridge.getCallMethod();
            if (!TextUtils.isEmpty(callMethod)) {
                String callParams = "";
                try {
                    // If the params field is absent, decode throws on null and the catch leaves
                    // callParams as "", so handlers receive an empty string rather than null.
                    callParams = URLDecoder.decode(UBridge.getCallParams(),"UTF-8");
                } catch (Exception e) {
                }
                String callbackMethod = UBridge.getCallbackMethod();
                Timber.i(TAG,"交互方法为 : " + callMethod + " | 参数为 ： " + callParams + " | 回调方法为 ： " + callbackMethod);
                // Unknown method names reach the default case and get no reply; loginNative,
                // setting, feedback and sendHwLog also never call back.
                switch (callMethod) {
                    case "loginNative":
                        PageUtil.launchActivity(AppActivity.instance, LoginAccountActivity.class);
                        break;
                    // 广告
                    case "showRewardVideo":
                        // Checked before any ad work, so an offline device gets an immediate
                        // result of "0" with "fail" instead of a load attempt.
                        if (NetworkUtils.isNetworkAvailable()) {
                            AppActivity.instance.showRewardVideo(callParams, callbackMethod);
                        } else {
                            runUnity(callbackMethod, ADVideoResult.Create("0" , "fail"));
                        }
                        break;
                    case "showInsertScreenVideo":
                        AppActivity.instance.showInsertScreenVideo(callParams, callbackMethod);
                        break;
                    case "showBanner":
                        AppActivity.instance.showBanner(callParams, callbackMethod);
                        break;
                    case "hideBanner":
                        AppActivity.instance.hideBanner(callParams, callbackMethod);
                        break;
                    // app
                    case "refreshUserInfo":
                        refreshUserInfo(callParams, callbackMethod);
                        break;
                    case "setting":
                        PageUtil.launchActivity(AppActivity.instance, SettingActivity.class);
                        break;
                    case "feedback":
                        PageUtil.launchActivity(AppActivity.instance, FeedbackActivity.class);
                        break;
                    case "launchWeb":
                        launchWeb(callParams, callbackMethod);
                        break;
                    case "hideSplashMask":
                        AppActivity.instance.hideSplashMask();
                        // Replies with an empty string once the mask is hidden, so Unity can use
                        // the callback as a completion signal.
                        runUnity(callbackMethod, "");
                        break;
                    case "goMarket":
                        // The catch covers devices where no app handles the market scheme, which
                        // makes startActivity throw; the user then sees a toast and Unity gets no
                        // reply.
                        try {
                            Uri uri = Uri.parse("market://details?id=com.soldalin.tietie");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            AppActivity.instance.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.showToast("您的手机没有安装或不支持跳转应用商店");
                        }
                        break;
                    case "checkPermission":
                        checkPermission(callParams, callbackMethod);
                        break;
                    case "uploadFile":
                        uploadFile(callParams, callbackMethod);
                        break;
                    case "deviceInfo":
                        PhoneInfo data = PhoneInfo.getData();
                        runUnity(callbackMethod, new Gson().toJson(data));
                        break;
                    case "getLanguageInfo":
                        getLanguageInfo(callParams, callbackMethod);
                        break;
                    case "sendHwLog":
                        HwLogUtils.sendHwLog(callParams);
                        break;
                    case "share":
                        share(callParams, callbackMethod);
                        break;
                    case "showNativeDialog":
                        AppActivity.instance.showNativeADDialog(callParams, callbackMethod);
                        break;
                    case "saveImage":
                        saveImage(callParams, callbackMethod);
                        break;
                    case "checkNetAvailable":
                        Log.i(TAG, "unityCallAndroid:  isNetworkAvailable => " + NetworkUtils.isNetworkAvailable());
                        // Unity receives "1" when the network is available and "0" otherwise.
                        runUnity(callbackMethod, NetworkUtils.isNetworkAvailable() ? "1" : "0");
                        break;
                    default:
                        break;
                }
            } else {
                // A null or empty method name throws from inside the posted runnable, so the
                // exception is raised on the UI thread, not in the Unity caller.
                throw new NullPointerException("unity 与 native 交互方法名为空");
            }
        });
    }


    /**
     * The params are ignored; Unity receives a JSON LanguageInfo whose language field holds the
     * current language.
     */
    private static void getLanguageInfo(String callParams, String callbackMethod) {
        LanguageInfo info = new LanguageInfo();
        info.language = LanguageUtil.getCurLang();
        runUnity(callbackMethod, new Gson().toJson(info));
    }

    /**
     * Both the granted and the denied callback send the same payload, so Unity always gets a reply
     * whatever the user chooses.
     */
    private static void checkPermission(String callParams, String callbackMethod) {
        PermissionUtil.checkFirstPermission(AppActivity.instance, new PermissionUtil.PermissionListener() {
            @Override
            public void onSucceed(List<String> permissions) {
                runUnity(callbackMethod, GetPrivacyInfo());
            }

            @Override
            public void onFailed(List<String> permissions) {
                runUnity(callbackMethod, GetPrivacyInfo());
            }
        });
    }

    /**
     * Null or empty identifiers become "" so the fields still appear in the JSON, since Gson
     * leaves out null fields by default.
     */
    private static String GetPrivacyInfo() {
        String imei = PhoneInfo.getIMEI();
        String macAddress = MacUtil.getMacFromHardware(App.getInstance());
        imei = TextUtils.isEmpty(imei) ? "" : imei;
        macAddress = TextUtils.isEmpty(macAddress) ? "" : macAddress;
        PrivacyData privacyData = new PrivacyData(imei, macAddress);
        privacyData.deviceDetailInfo = App.getDeviceDetailInfo();
        return new Gson().toJson(privacyData);
    }


    private static void launchWeb(String params, String callbackMethod) {
        WebParams param = new Gson().fromJson(params, WebParams.class);
        // A request with a missing or empty url opens nothing and sends no callback.
        if (param == null || TextUtils.isEmpty(param.url)) return;
        String url = param.url;
        // The keywords "Service" and "Privacy" map to the agreement and privacy constants; any
        // other value is opened as the URL itself.
        if (url.equals("Service")) {
            url = Constant.AGREEMENT;
        } else if (url.equals("Privacy")) {
            url = Constant.PRIVACY;
        }
        PageUtil.launchActivity(AppActivity.instance, WebActivity.class, WebActivity.build(WebData
                .newInstance(url)
                .setShowTitle(param.showTitle)
                .setFullScreen(param.isFullScreen)
                .showBack(param.showBack)
        ));
    }

    /**
     * The user info is stored locally right after the ad-config request is subscribed. Unity
     * receives a reply only when the config has data; a failed request is swallowed and sends no
     * callback.
     */
    private static void refreshUserInfo(String params, String callbackMethod) {
        try {
            Gson gson = new Gson();
            UserInfo userInfo = gson.fromJson(params, UserInfo.class);
            DataManager.getAdConfig()
                    .subscribe(s -> {
                        if (s != null && s.data != null) {
                            Log.i(TAG, "getAdConfig : 成功，广告开关 = " + s.data.adClose);
                            // An adClose of 1 replies "1" and stores true under "adClose"; any
                            // other value, such as 0 or 2, replies "0" and stores false. The same
                            // data then sets the ad loader's stratified strategy.
                            runUnity(callbackMethod, s.data.adClose != 1 ? "0" : "1");
                            SPUtils.getInstance().putBoolean("adClose", s.data.adClose == 1);
                            ADLoader.getInstance().setStratifiedStrategy(AppActivity.instance,s.data);
                        }
                    }, e -> {
                    });
            UserManager.getInstance().setUserInfoLocal(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void uploadFile(String params, String callbackMethod) {
        try {
            // OssUtil receives the raw params and the callback name, so any reply to Unity comes
            // from there; an exception thrown here is only printed.
            OssUtil.uploadOss(params, callbackMethod);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void share(String callParams, String callbackMethod) {
        Gson gson = new Gson();
        ShareInfo shareInfo = gson.fromJson(callParams, ShareInfo.class);
        // Unity always receives "fail" from this handler.
        runUnity(callbackMethod, "fail");
    }

    private static void saveImage(String callParams, String callbackMethod) {
        // The first lambda runs when permission is granted and the second when it is denied; the
        // denied case only shows a toast.
        PermissionUtil.checkPermission(AppActivity.instance,
                () -> {
                    File file = new File(callParams);
                    // A missing or non-regular file ends the save with a toast and no Unity
                    // callback.
                    if (TextUtils.isEmpty(callParams) || !file.isFile() || !file.exists()) {
                        ToastUtil.showLongToast(R.string.file_save_fail);
                        return;
                    }
                    // For "/x/pic.png" the suffix is "png" and the new name is the current
                    // millisecond count plus ".png", for example "123.png". A path with no dot
                    // gives lastIndexOf -1, so the whole path becomes the suffix.
                    String suffix = callParams.substring(callParams.lastIndexOf(".") + 1);
                    String fileName = System.currentTimeMillis() + "." + suffix;
                    // Creates the public media entry that the copy below writes into.
                    Uri mediaUri = FileUtil.savePublicFile(AppActivity.instance, fileName,
                            "image/*");

                    // The copy runs on the io scheduler and its boolean result comes back on the
                    // main thread, where the media Uri is turned into a file path for the scan and
                    // the toast.
                    Observable.just(1)
                            .map(e -> FileUtil.copyPublicFile(AppActivity.instance, file.getAbsolutePath(), mediaUri))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(e -> handleImage(PathUtils.getPath(AppActivity.instance, mediaUri), e),
                                    e -> ToastUtil.showLongToast(R.string.file_save_fail));
                },
                () -> ToastUtil.showLongToast(R.string.file_save_fail));
    }

    //扫描Media
    private static void handleImage(String filePath, boolean isSave) {
        // On success the file is scanned with the listed image MIME types so it shows up in media
        // apps, and the toast shows the saved path.
        if (isSave) {
            MediaScannerConnection.scanFile(App.getInstance(),
                    new String[]{filePath}, new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"},
                    null);
            ToastUtil.showLongToast(App.getInstance().getString(R.string.file_save)
                    + filePath);
        } else {
            ToastUtil.showLongToast(R.string.file_save_fail);
        }
    }

    /**
     * Every reply is URL-encoded, so the Unity handler must decode it; for example "a b&c" is sent
     * as "a+b%26c". The message goes to the Unity object named "NativeBridge", and the callback
     * name is the method invoked on it.
     */
    public static void runUnity(String method, String params) {
        Timber.i(TAG, "runUnity -> method : " + method + ", params : " + params);
        try {
            // A null params value makes encode throw; the catch prints the exception and nothing
            // is sent to Unity.
            UnityPlayer.UnitySendMessage("NativeBridge", method, URLEncoder.encode(params, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
