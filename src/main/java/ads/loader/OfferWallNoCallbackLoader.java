/*
 * Loads an offer-wall ad like the other loaders but keeps the current entry in the vendorEntry
 * field rather than passing it as an argument. onEntryFetched sets the field and then calls
 * requestAd, which reads it, so the field must be set before each request. On error, the callback
 * either fetches a new entry online or loads the next entry into the field and retries. Success
 * only finishes the fetcher and does not call the listener; errors still reach the listener once
 * no entries remain.
 */
package ads.loader;

import ads.sdk.core.ids.AdIdsHolder;
import ads.sdk.core.ids.EntryFetcher;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.OfferWallADCallbackImpl;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.util.ADLog;

public class OfferWallNoCallbackLoader extends AdLoaderBase {
    public AdParamsBuilder adParams;
    /**
     * This field is shared by onEntryFetched, requestAd and the error callback; each retry
     * overwrites it before requestAd reads it.
     */
    public ADVendorEntry vendorEntry;

    public final AdIdsHolder idsHolder = new EntryFetcher(InitializeManager.getInstance().getOfferWallIdsEntry());

    public OfferWallNoCallbackLoader(AdParamsBuilder p) {
        adParams = p;
    }

    private void onEntryFetched(AdProvider provider, ADBannerCallback listener, ADVendorEntry entry) {
        vendorEntry = entry;
        requestAd(true, provider, listener);
    }

    /**
     * 根据参数组合决定是获取在线id还是获取本地策略
     *
     * @param requestOnline 是否请求在线
     * @param listener      回调
     */
    public void fetchEntries(final AdProvider provider, boolean requestOnline,
                             final ADBannerCallback listener) {
        ((EntryFetcher) idsHolder).nextEntryAsync(requestOnline, entry -> onEntryFetched(provider, listener, entry));
    }

    /**
     * 真正去请求广告
     *
     * @param reload true-可以尝试重试
     * @param listener    回调接口
     */
    public final void requestAd(final boolean reload, final AdProvider provider, final ADBannerCallback listener) {
        // This checks the stored field instead of an argument. If no entry was stored, or the
        // provider is null, the chain ends with CODE_AD_NULL and finish.
        if (vendorEntry == null || provider == null) {
            listener.onError(ErrorCode.CODE_AD_NULL,
                    "fetched ad ids entry is null");
            ((EntryFetcher) idsHolder).finish();
            ADLog.e("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        adParams.setADVendorEntry(vendorEntry);
        OfferWallADCallbackImpl adbc = new OfferWallADCallbackImpl(adParams) {
            @Override
            public void onError(int errCode, String errMsg) {
                if (((EntryFetcher) idsHolder).hasNext()) {
                    if (reload) {
                        fetchEntries(provider, true, listener);
                    } else {
                        // The field has to be updated before calling requestAd, since requestAd
                        // takes no entry argument and would otherwise resend the entry that just
                        // failed.
                        vendorEntry = ((EntryFetcher) idsHolder).nextEntry(false, true, null);
                        requestAd(false, provider, listener);
                    }
                } else {
                    if (null != listener) {
                        listener.onError(errCode, errMsg);
                    }
                    ((EntryFetcher) idsHolder).finish();
                }
            }

            @Override
            public void onSuccess(ADEntry adEntry, int adfrom, int code) {
                ((EntryFetcher) idsHolder).finish();
            }

            @Override
            public void printLog(LogEntry log) {
                super.printLog(log);
                if (listener != null) {
                    listener.printLog(log);
                }
            }
        };
        // The vendorEntry read here is the one just written into adParams, so the params, vendor
        // type and position id all describe the same entry.
        provider.requestAd(adParams, vendorEntry.getVendorType(),
                vendorEntry.getPosId(), adbc);
    }
}
