/*
 * An ErrorThrowable preset with code -90001, the no-network message and its resource id.
 */
package com.norrovex.gamelib.newwork.exception;

import com.norrovex.gamelib.R;
import com.norrovex.gamelib.app.BaseApp;

public class NoNetworkException extends ErrorThrowable {

    public NoNetworkException() {
        super(-90001, BaseApp.getInstance().getString(R.string.error_no_network),R.string.error_no_network);
    }
}
