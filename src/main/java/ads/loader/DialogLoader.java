/*
 * Loads a dialog-style ad through an AdProvider from the dialog id entries of an EntryFetcher,
 * with the same retry-on-error scheme as the other loaders. Unlike them, the entry being tried is
 * kept in the currentEntry field, and loadAd reads that field instead of taking a parameter.
 * fetchDialog gets an entry asynchronously, stores it and loads with reload true. On error, a
 * retry either goes through fetchDialog again or takes the next entry synchronously. The fetcher
 * is finished when the caller receives success or the last error.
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

public class DialogLoader extends AdLoaderBase {

    /**
     * Always an EntryFetcher, set in the constructor, so the casts below hold.
     */
    public final AdIdsHolder entryProvider;
    public AdParamsBuilder paramsBuilder;
    /**
     * The entry the next loadAd call will request. It must be assigned before each loadAd call, as
     * loadWithEntry and the synchronous retry branch both do; a stale value would re-request the
     * previous entry.
     */
    public ADVendorEntry currentEntry;

    public DialogLoader(AdParamsBuilder paramsBuilder) {
        this.entryProvider  = new EntryFetcher(InitializeManager.getInstance().getDialogIdsEntry());
        this.paramsBuilder = paramsBuilder;
    }

    private void loadWithEntry(AdProvider adProvider,
                               ADBannerCallback adCallback,
                               ADVendorEntry e) {
        this.currentEntry = e;
        loadAd(true, adProvider, adCallback);
    }

    public void fetchDialog(AdProvider adProvider, boolean change, ADBannerCallback adCallback) {
        ((EntryFetcher) this.entryProvider).nextEntryAsync(change, entry -> loadWithEntry(adProvider, adCallback, entry));
    }

    public final void loadAd(boolean reload, AdProvider provider, ADBannerCallback adCallback) {
        // Checks the stored field, so a loadAd call made before any entry was stored reports
        // CODE_AD_NULL and finishes the fetcher without a request.
        if (currentEntry == null || provider == null) {
            adCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            ((EntryFetcher) entryProvider).finish();
            ADLog.e("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        // The shared builder is pointed at the current entry before each request.
        paramsBuilder.setADVendorEntry(currentEntry);
        provider.requestAd(paramsBuilder, currentEntry.getVendorType(),
                currentEntry.getPosId(), new BannerADCallbackImpl(paramsBuilder) {

                    @Override
                    public void onError(int code, String msg) {
                        // try the next configured ad id before reporting the error
                        if (((EntryFetcher) entryProvider).hasNext()) {
                            // reload true re-enters the async fetch with change true; reload false
                            // keeps the retry synchronous.
                            if (reload) {
                                fetchDialog(provider, true, adCallback);
                            } else {
                                // Assigned before the recursive loadAd because that call reads the
                                // field, not an argument.
                                currentEntry = ((EntryFetcher) entryProvider).nextEntry(false, true, null);
                                loadAd(false, provider, adCallback);
                            }
                        } else {
                            // The last entry has failed, so the provider's error goes to the
                            // caller and the fetcher is finished.
                            if (adCallback != null) {
                                adCallback.onError(code, msg);
                            }
                            ((EntryFetcher) entryProvider).finish();
                        }
                    }

                    @Override
                    public void onSuccess(ADEntry entry, int height, int width) {
                        // The result is forwarded first, then the fetcher is finished.
                        if (adCallback != null) {
                            adCallback.onSuccess(entry, height, width);
                        }
                        ((EntryFetcher) entryProvider).finish();
                    }

                    @Override
                    public void printLog(LogEntry entry) {
                        // The base implementation logs first; then the entry is passed on to the
                        // caller.
                        super.printLog(entry);
                        if (adCallback != null) {
                            adCallback.printLog(entry);
                        }
                    }
                });
    }
}
