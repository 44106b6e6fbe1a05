/*
 * Loads an insert-pop ad through an AdProvider from the insert-pop id entries of an EntryFetcher,
 * retrying with the next entry while the provider keeps failing. fetchInsert fetches an entry
 * asynchronously and calls loadAd with reload true. A direct loadAd call with reload false makes
 * later retries fetch synchronously. Success or the final error goes to the caller's
 * ADInsertCallback, after which the fetcher is finished.
 */
package ads.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.InsertADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.util.ADLog;

import ads.sdk.core.ids.AdIdsHolder;
import ads.sdk.core.ids.EntryFetcher;

public class InsertPopLoader extends AdLoaderBase {

    /**
     * The constructor always sets this to an EntryFetcher, which the casts below depend on.
     */
    public final AdIdsHolder entryProvider;
    public final AdParamsBuilder paramsBuilder;

    public InsertPopLoader(AdParamsBuilder paramsBuilder) {
        this.entryProvider = new EntryFetcher(InitializeManager.getInstance().getInsertPopIdsEntry());
        this.paramsBuilder = paramsBuilder;
    }

    private void loadWithEntry(AdProvider adProvider,
                               ADInsertCallback adCallback,
                               ADVendorEntry e) {
        loadAd(true, adProvider, adCallback, e);
    }

    public void fetchInsert(AdProvider adProvider, boolean change, ADInsertCallback adCallback) {
        ((EntryFetcher) this.entryProvider).nextEntryAsync(change, entry -> loadWithEntry(adProvider, adCallback, entry));
    }

    public final void loadAd(boolean reload, AdProvider provider, ADInsertCallback adCallback, ADVendorEntry entry) {
        // A missing entry or provider ends the load at once: CODE_AD_NULL to the caller, the
        // fetcher finished and an error log, with no request made.
        if (entry == null || provider == null) {
            adCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            ((EntryFetcher) entryProvider).finish();
            ADLog.e("load insert pop failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        // The builder carries the vendor entry into the request and is overwritten on each retry.
        paramsBuilder.setADVendorEntry(entry);
        provider.requestAd(paramsBuilder, entry.getVendorType(),
                entry.getPosId(), new InsertADCallbackImpl(paramsBuilder) {
                    // Delivers success, then finishes the fetcher so the chain stops here.
                    @Override
                    public void onSuccess() {
                        if (adCallback != null) {
                            adCallback.onSuccess();
                        }
                        ((EntryFetcher) entryProvider).finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // try the next configured ad id before reporting the error
                        if (((EntryFetcher) entryProvider).hasNext()) {
                            // The reload flag picks the retry route: the async fetch with change
                            // true, or an immediate nextEntry(false, true, null) passed straight
                            // back into loadAd with reload still false.
                            if (reload) {
                                fetchInsert(provider, true, adCallback);
                            } else {
                                loadAd(false, provider, adCallback,
                                        ((EntryFetcher) entryProvider).nextEntry(false, true, null));
                            }
                        } else {
                            // Once no entry is left, the caller gets this attempt's code and
                            // message, and the fetcher is finished even when no callback was
                            // supplied.
                            if (adCallback != null) {
                                adCallback.onError(code, msg);
                            }
                            ((EntryFetcher) entryProvider).finish();
                        }
                    }

                    @Override
                    public void printLog(LogEntry entry) {
                        // The log entry goes to the base implementation first, then to the
                        // caller's callback.
                        super.printLog(entry);
                        if (adCallback != null) {
                            adCallback.printLog(entry);
                        }
                    }
                });
    }
}
