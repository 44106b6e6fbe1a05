package com.soldalin.game.util;

import android.text.TextUtils;

import com.soldalin.game.AppNative;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.manager.QNUploadManager;
import com.soldalin.game.model.event.UploadProgressEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class OssUtil {

    /**
     * params is the path of the file to upload. It goes up like the avatar: the server's upload
     * token, then QNUploadManager. Unity gets the file's URL, or "fail" when the file is missing
     * or the upload fails.
     */
    public static void uploadOss(String params, String callbackMethod) {
        File file = new File(params);
        if (!file.isFile()) {
            AppNative.runUnity(callbackMethod, "fail");
            return;
        }
        DataManager.getQiniuGamePicToken().toObservable()
                .flatMap(response -> QNUploadManager.upload(response.data.host, response.data.token,
                        file.getAbsolutePath(), new UploadProgressEvent(2, OssUtil.class.getName())))
                .lastOrError()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> AppNative.runUnity(callbackMethod, TextUtils.isEmpty(event.uploadUrl) ? "fail" : event.uploadUrl),
                        e -> AppNative.runUnity(callbackMethod, "fail"));
    }
}
