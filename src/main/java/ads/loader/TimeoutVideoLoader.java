/*
 * Loads a rewarded video through an AdProvider from the video id entries of an EntryFetcher,
 * racing against a timeout started by the constructor. timedOut and timeoutTimer are inherited
 * from AdLoaderBase; callbackDone records that the caller already has an outcome, and onAbort
 * reports CODE_TIMEOUT only when none was delivered. Retries follow the same reload-flag scheme as
 * the other loaders, but stop as soon as the load has timed out. After a timeout, later success or
 * error results are not passed on, so the caller sees at most one outcome from the provider path.
 */
package ads.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.VideoADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

import ads.sdk.core.ids.AdIdsHolder;
import ads.sdk.core.ids.EntryFetcher;

public class TimeoutVideoLoader extends AdLoaderBase {

    public final AdIdsHolder entryProvider;
    public final AdParamsBuilder paramsBuilder;
    /**
     * Kept so onAbort can report the timeout to the callback of the latest attempt.
     */
    public ADVideoCallback currentCallback;
    /**
     * Set once success, an error or a shown ad has been delivered; onAbort checks it to avoid
     * reporting a second outcome.
     */
    public boolean callbackDone;

    public TimeoutVideoLoader(AdParamsBuilder paramsBuilder) {
        // startTimeout runs before this loader's own fields are assigned, so entryProvider and
        // paramsBuilder are still null at that moment.
        startTimeout(paramsBuilder);
        this.entryProvider = new EntryFetcher(InitializeManager.getInstance().getVideoIdsEntry());
        this.paramsBuilder = paramsBuilder;
    }

    private void loadWithEntry(AdProvider adProvider,
                               ADVideoCallback adCallback,
                               ADVendorEntry e) {
        loadAd(true, adProvider, adCallback, e);
    }

    public void fetchVideo(AdProvider adProvider, boolean change, ADVideoCallback adCallback) {
        ((EntryFetcher) this.entryProvider).nextEntryAsync(change, entry -> loadWithEntry(adProvider, adCallback, entry));
    }

    public final void loadAd(boolean reload, AdProvider provider, ADVideoCallback adCallback, ADVendorEntry entry) {
        // A missing entry or provider reports CODE_AD_NULL and cancels the timeout, so onAbort
        // cannot later add a timeout error.
        if (entry == null || provider == null) {
            adCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            ADLog.e("load video failed, cause ADVendorEntry is null, maybe has not ids configuration");
            cancelTimeout();
            return;
        }
        // Stored before the request so a timeout during the request reaches this callback.
        this.currentCallback = adCallback;
        paramsBuilder.setADVendorEntry(entry);
        provider.requestAd(paramsBuilder, entry.getVendorType(),
                entry.getPosId(), new VideoADCallbackImpl(paramsBuilder) {

                    @Override
                    public boolean abortAD(AdParamsBuilder adParamsBuilder) {
                        boolean abort = adCallback.abortAD(adParamsBuilder);
                        if (abort || adParamsBuilder.isAbort()) {
                            cancelTimeout();
                        }
                        return timedOut || abort;
                    }

                    @Override
                    public void onSuccess(boolean isRVReady) {
                        super.onSuccess(isRVReady);
                        if (!timedOut && adCallback != null) {
                            adCallback.onSuccess(isRVReady);
                            callbackDone = true;
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // try the next configured ad id unless the load has already timed out
                        if (((EntryFetcher) entryProvider).hasNext() && !timedOut) {
                            if (reload) {
                                fetchVideo(provider, true, adCallback);
                            } else {
                                loadAd(false, provider, adCallback,
                                        ((EntryFetcher) entryProvider).nextEntry(false, true, null));
                            }
                        } else {
                            // After a timeout the error is dropped, leaving the timeout report
                            // from onAbort as the caller's outcome. Otherwise the error is
                            // delivered, the load is marked done and the timer is cancelled and
                            // cleared.
                            if (!timedOut) {
                                if (adCallback != null) {
                                    adCallback.onError(code, msg);
                                    callbackDone = true;
                                    timedOut = false;
                                    if (timeoutTimer != null) {
                                        timeoutTimer.cancel();
                                        timeoutTimer = null;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void printLog(LogEntry entry) {
                        super.printLog(entry);
                        if (adCallback != null) {
                            adCallback.printLog(entry);
                        }
                        // A shown ad counts as a finished load: it marks callbackDone and stops
                        // the timer, so a later timeout cannot turn it into an error.
                        if (entry.getLogKey() == LogKey.SHOW_SUCCESS) {
                            callbackDone = true;
                            timedOut = false;
                            if (timeoutTimer != null) {
                                timeoutTimer.cancel();
                                timeoutTimer = null;
                            }
                        }
                    }
                });
    }

    // reports a timeout unless a result was already delivered
    @Override
    public void onAbort() {
        // Skipped when an outcome was already delivered, or when no request ever stored a
        // callback.
        if (!callbackDone && currentCallback != null) {
            currentCallback.onError(ErrorCode.CODE_TIMEOUT, ErrorCode.CODE_TIMEOUT_MSG);
        }
    }
}
