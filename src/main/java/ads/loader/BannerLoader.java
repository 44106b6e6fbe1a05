/*
 * Loads a banner ad through an AdProvider, using banner id entries served by an EntryFetcher and
 * moving to the next configured entry each time the provider reports an error. fetchBanner asks
 * the fetcher for an entry asynchronously and ends up in loadAd with reload set to true; loadAd
 * can also be called directly with an entry and reload false. The reload flag decides how a retry
 * gets its next entry, so every retry stays on the path the first attempt took. The fetcher is
 * finished once a result or the final error reaches the caller.
 */
package ads.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.BannerADCallbackImpl;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.util.ADLog;

import ads.sdk.core.ids.AdIdsHolder;
import ads.sdk.core.ids.EntryFetcher;

public class BannerLoader extends AdLoaderBase {

    /**
     * Declared as AdIdsHolder, but the constructor always assigns an EntryFetcher, which is what
     * lets every cast below succeed.
     */
    public final AdIdsHolder entryProvider;
    public final AdParamsBuilder paramsBuilder;

    public BannerLoader(AdParamsBuilder paramsBuilder) {
        this.entryProvider = new EntryFetcher(InitializeManager.getInstance().getBannerIdsEntry());
        this.paramsBuilder = paramsBuilder;
    }

    private void loadWithEntry(AdProvider adProvider,
                               ADBannerCallback adCallback,
                               ADVendorEntry e) {
        loadAd(true, adProvider, adCallback, e);
    }

    public void fetchBanner(AdProvider adProvider, boolean change, ADBannerCallback adCallback) {
        ((EntryFetcher) this.entryProvider).nextEntryAsync(change, entry -> loadWithEntry(adProvider, adCallback, entry));
    }

    /**
     * Each attempt overwrites the vendor entry on the shared paramsBuilder before the request, so
     * the builder always describes the entry currently in flight.
     */
    public final void loadAd(boolean reload, AdProvider provider, ADBannerCallback adCallback, ADVendorEntry entry) {
        // With no entry or no provider, no request is made: the caller gets CODE_AD_NULL, the
        // fetcher is finished and the failure is logged.
        if (entry == null || provider == null) {
            adCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            ((EntryFetcher) entryProvider).finish();
            ADLog.e("load banner failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        paramsBuilder.setADVendorEntry(entry);
        provider.requestAd(paramsBuilder, entry.getVendorType(),
                entry.getPosId(), new BannerADCallbackImpl(paramsBuilder) {

                    @Override
                    public void onError(int code, String msg) {
                        // try the next configured ad id before reporting the error
                        if (((EntryFetcher) entryProvider).hasNext()) {
                            // With reload true, the next entry comes through fetchBanner's async
                            // path with change true; otherwise nextEntry(false, true, null)
                            // supplies it at once and the attempt recurses with reload still
                            // false.
                            if (reload) {
                                fetchBanner(provider, true, adCallback);
                            } else {
                                loadAd(false, provider, adCallback,
                                        ((EntryFetcher) entryProvider).nextEntry(false, true, null));
                            }
                        } else {
                            // Only when no entry is left does the caller see the provider's error;
                            // the fetcher is finished whether or not a callback was given.
                            if (adCallback != null) {
                                adCallback.onError(code, msg);
                            }
                            ((EntryFetcher) entryProvider).finish();
                        }
                    }

                    @Override
                    public void onSuccess(ADEntry entry, int height, int width) {
                        // Success is forwarded before the fetcher is finished, so no further entry
                        // is tried.
                        if (adCallback != null) {
                            adCallback.onSuccess(entry, height, width);
                        }
                        ((EntryFetcher) entryProvider).finish();
                    }

                    @Override
                    public void printLog(LogEntry entry) {
                        // The base implementation handles the log entry first; then it is
                        // forwarded to the caller's callback, if any.
                        super.printLog(entry);
                        if (adCallback != null) {
                            adCallback.printLog(entry);
                        }
                    }
                });
    }
}
