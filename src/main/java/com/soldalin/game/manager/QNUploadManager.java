/*
 * Uploads one local file as a multipart form with its token and reports the result as a
 * single-item Observable; the file URL from the server reply is written into the caller's event
 * before it is emitted.
 */
package com.soldalin.game.manager;

import com.google.gson.Gson;
import com.norrovex.gamelib.model.Response;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.soldalin.game.model.event.UploadProgressEvent;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 文件上传：multipart POST 到 token 所给的 host，最后一个事件带文件地址
 */
public class QNUploadManager {

    /**
     * One shared OkHttpClient reuses its connection pool across uploads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static Observable<UploadProgressEvent> upload(String host, String token, String path, UploadProgressEvent event) {
        return Observable.create(emitter -> {
            File file = new File(path);
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("token", token)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .build();
            // execute blocks, so the upload runs on whichever thread subscribes;
            // try-with-resources closes the response.
            try (okhttp3.Response result = client.newCall(new Request.Builder().url(host).post(body).build()).execute()) {
                Response<Map<String, String>> response = new Gson().fromJson(result.body().string(), Response.class);
                // An exception thrown in the create lambda is delivered as onError, so a failure
                // code never emits an event.
                if (response.code != 0 || response.data == null) throw new ErrorThrowable(response.code, response.msg);
                event.uploadUrl = response.data.get("url");
            }
            emitter.onNext(event);
            emitter.onComplete();
        });
    }
}
