/*
 * Loads a splash ad through an AdProvider from the splash id entries of an EntryFetcher. There are
 * two entry points: loadSplash takes an entry synchronously and loads with reload false, while
 * fetchSplash takes one asynchronously and loads with reload true. On a provider error, the same
 * entry point is used again with change true while the fetcher still has entries. The caller's
 * ADSplashCallback receives success or the last error, and then the fetcher is finished.
 */
package ads.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.SplashADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.util.ADLog;

import ads.sdk.core.ids.AdIdsHolder;
import ads.sdk.core.ids.EntryFetcher;

public class SplashLoader extends AdLoaderBase {

    /**
     * Always the EntryFetcher built in the constructor, so the casts below hold.
     */
    public final AdIdsHolder entryProvider;
    public final AdParamsBuilder paramsBuilder;

    /**
     * Takes the next entry immediately with nextEntry(false, change, null) and loads with reload
     * false, so any retry also comes back through this method.
     */
    public void loadSplash(AdProvider adProvider, boolean change, ADSplashCallback adCallback) {
        ADVendorEntry currentEntry = ((EntryFetcher) entryProvider).nextEntry(false, change, null);
        loadAd(false, adProvider, adCallback, currentEntry);
    }

    public SplashLoader(AdParamsBuilder paramsBuilder) {
        this.entryProvider = new EntryFetcher(InitializeManager.getInstance().getSplashIdsEntry());
        this.paramsBuilder = paramsBuilder;
    }

    private void loadWithEntry(AdProvider adProvider,
                               ADSplashCallback adCallback,
                               ADVendorEntry e) {
        loadAd(true, adProvider, adCallback, e);
    }

    /**
     * A null entry or provider stops the load before any request: CODE_AD_NULL goes to the caller
     * and the fetcher is finished.
     */
    public final void loadAd(boolean reload,
                             AdProvider provider,
                             ADSplashCallback adCallback,
                             ADVendorEntry entry) {
        if (entry == null || provider == null) {
            adCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            ((EntryFetcher) entryProvider).finish();
            ADLog.e("load splash failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        // The shared builder is pointed at this entry before the request.
        paramsBuilder.setADVendorEntry(entry);
        provider.requestAd(paramsBuilder, entry.getVendorType(),
                entry.getPosId(), new SplashADCallbackImpl(paramsBuilder) {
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
                            // Retries re-enter the method that started the load: fetchSplash for
                            // the async path, loadSplash for the sync path; both ask for a changed
                            // entry.
                            if (reload) {
                                fetchSplash(provider, true, adCallback);
                            } else {
                                loadSplash(provider, true, adCallback);
                            }
                        } else {
                            // No entries are left, so this attempt's error is reported and the
                            // fetcher is finished.
                            if (adCallback != null) {
                                adCallback.onError(code, msg);
                            }
                            ((EntryFetcher) entryProvider).finish();
                        }
                    }

                    @Override
                    public void printLog(LogEntry entry) {
                        // The base implementation handles the log entry before it is forwarded to
                        // the caller.
                        super.printLog(entry);
                        if (adCallback != null) {
                            adCallback.printLog(entry);
                        }
                    }
                });
    }

    public void fetchSplash(AdProvider adProvider, boolean change, ADSplashCallback adCallback) {
        ((EntryFetcher) this.entryProvider).nextEntryAsync(change, entry -> loadWithEntry(adProvider, adCallback, entry));
    }
}
