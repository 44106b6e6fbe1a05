/*
 * Transformer for Single.compose that runs a request only after a network availability check
 * succeeds. It maps every error through ResponseErrorHandle, works on the io scheduler and
 * delivers results on the Android main thread.
 */
package com.norrovex.gamelib.newwork.compose;

import com.norrovex.gamelib.newwork.ResponseErrorHandle;
import com.norrovex.gamelib.util.NetworkUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ComposeResponseBody<T> implements SingleTransformer<T, T> {

    private ComposeResponseBody() {
    }

    @SuppressWarnings("unchecked")
    public static ComposeResponseBody newCompose() {
        return new ComposeResponseBody();
    }

    @Override
    public SingleSource<T> apply(Single<T> upstreamService) {
        // The check's boolean is ignored; if the check errors, the request is never subscribed and
        // that error is mapped instead.
        return NetworkUtils.isNetworkAvailableObservable()
                .flatMap(aBoolean -> upstreamService)
                .onErrorResumeNext(ResponseErrorHandle.errorResumeFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
