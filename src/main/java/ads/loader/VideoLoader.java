/*
 * Loads a rewarded video through an AdProvider from the video id entries of an EntryFetcher, with
 * no timeout and no abort. loadVideo takes an entry synchronously and loads with reload false;
 * requestVideo takes one asynchronously and loads with reload true. On a provider error with
 * entries left, the load re-enters the same entry point with change true; otherwise the error goes
 * to the caller. Both entry points record the entry they pass in currentEntry, while loadAd itself
 * works from its parameter. No call here finishes the fetcher.
 */
package ads.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.VideoADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.util.ADLog;

import ads.sdk.core.ids.AdIdsHolder;
import ads.sdk.core.ids.EntryFetcher;

public class VideoLoader extends AdLoaderBase {

    public final AdIdsHolder entryProvider;
    public AdParamsBuilder paramsBuilder;
    /**
     * The last entry handed to loadAd by loadVideo or loadWithEntry; loadAd reads its parameter,
     * not this field.
     */
    public ADVendorEntry currentEntry;

    /**
     * nextEntry(false, change, null) picks the entry at once, and reload false makes any retry
     * come back through this method.
     */
    public void loadVideo(AdProvider adProvider, boolean change, ADVideoCallback adCallback) {
        this.currentEntry = ((EntryFetcher) entryProvider).nextEntry(false, change, null);
        loadAd(false, adProvider, adCallback, currentEntry);
    }

    public VideoLoader(AdParamsBuilder paramsBuilder) {
        this.entryProvider = new EntryFetcher(InitializeManager.getInstance().getVideoIdsEntry());
        this.paramsBuilder = paramsBuilder;
    }

    private void loadWithEntry(AdProvider adProvider,
                               ADVideoCallback adCallback,
                               ADVendorEntry e) {
        this.currentEntry = e;
        loadAd(true, adProvider, adCallback, currentEntry);
    }

    /**
     * A missing entry or provider reports CODE_AD_NULL and returns without a request.
     */
    public final void loadAd(boolean reload, AdProvider provider, ADVideoCallback adCallback, ADVendorEntry entry) {
        if (entry == null || provider == null) {
            adCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            ADLog.e("load preload video failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        // The shared builder is pointed at this entry before each request.
        paramsBuilder.setADVendorEntry(entry);
        provider.requestAd(paramsBuilder, entry.getVendorType(),
                entry.getPosId(), new VideoADCallbackImpl(paramsBuilder) {
                    // Never asks the provider to abort this load.
                    @Override
                    public boolean abortAD(AdParamsBuilder adParamsBuilder) {
                        return false;
                    }

                    @Override
                    public void onSuccess(boolean isRVReady) {
                        // The base implementation runs first; then success is forwarded if a
                        // callback was given.
                        super.onSuccess(isRVReady);
                        if (adCallback != null) {
                            adCallback.onSuccess(isRVReady);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // try the next configured ad id before reporting the error
                        if (((EntryFetcher) entryProvider).hasNext()) {
                            // Each retry asks for a changed entry on the route the first attempt
                            // took: async through requestVideo, or sync through loadVideo.
                            if (reload) {
                                requestVideo(provider, true, adCallback);
                            } else {
                                loadVideo(provider, true, adCallback);
                            }
                        } else {
                            // With no entry left, the caller gets this attempt's code and message.
                            if (adCallback != null) {
                                adCallback.onError(code, msg);
                            }
                        }
                    }

                    @Override
                    public void printLog(LogEntry entry) {
                        // The base implementation logs first; then the entry is passed to the
                        // caller.
                        super.printLog(entry);
                        if (adCallback != null) {
                            adCallback.printLog(entry);
                        }
                    }
                });
    }

    public void requestVideo(AdProvider provider, boolean change, ADVideoCallback adCallback) {
        ((EntryFetcher) this.entryProvider).nextEntryAsync(change, entry -> loadWithEntry(provider, adCallback, entry));
    }
}
