/*
 * RxJava SingleObserver base that turns every error into one ErrorThrowable callback, leaving
 * subclasses only success and that callback to handle.
 */
package com.norrovex.gamelib.newwork;

import com.norrovex.gamelib.newwork.exception.ErrorThrowable;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 请求回调，错误统一为 ErrorThrowable
 */
public abstract class CSubscriber<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ErrorThrowable) {
            onError((ErrorThrowable) e);
        } else {
            // Any other throwable is wrapped with code -90000 and its toString as the message.
            onError(new ErrorThrowable(-90000, e.toString()));
        }
    }

    public abstract void onError(ErrorThrowable e);
}
