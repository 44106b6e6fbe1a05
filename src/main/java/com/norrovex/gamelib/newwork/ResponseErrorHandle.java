/*
 * Provides the mapper for a Single's onErrorResumeNext, turning any failure into an ErrorThrowable
 * with a code and a localized message, plus the string resource id for the known cases. JSON
 * parse, HTTP and connection failures get -1; NoNetworkException gets -90001; an existing
 * ErrorThrowable passes through unchanged; anything else gets -90000, with its toString as the
 * message.
 */
package com.norrovex.gamelib.newwork;

import com.google.gson.JsonParseException;
import com.norrovex.gamelib.R;
import com.norrovex.gamelib.app.BaseApp;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.norrovex.gamelib.newwork.exception.NoNetworkException;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 *  Error异常处理
 */
public class ResponseErrorHandle {

    /**
     * Generic, so it can be used on a Single of any type without a cast.
     */
    public static <T> Function<Throwable, ? extends SingleSource<? extends T>> errorResumeFunc() {
        return throwable -> {
            // Checks run top to bottom; NoNetworkException, a subclass of ErrorThrowable, is
            // caught first and rebuilt with the same code and message.
            if (throwable instanceof JsonParseException)
                return Single.error(new ErrorThrowable(-1, BaseApp.getInstance().getString(R.string.loading_error_net),R.string.loading_error_net));
            else if (throwable instanceof HttpException
                    || throwable instanceof UnknownHostException || throwable instanceof ConnectException
                    || throwable instanceof SocketTimeoutException)
                return Single.error(new ErrorThrowable(-1, BaseApp.getInstance().getString(R.string.error_server_unknown),R.string.error_server_unknown));
            else if (throwable instanceof NoNetworkException)
                return Single.error(new ErrorThrowable(-90001, BaseApp.getInstance().getString(R.string.error_no_network),R.string.error_no_network));
            else if (throwable instanceof ErrorThrowable)
                return Single.error(throwable);
            else
                return Single.error(new ErrorThrowable(-90000, throwable == null ?
                        BaseApp.getInstance().getString(R.string.error_unknown) : throwable.toString()));
        };
    }
}
