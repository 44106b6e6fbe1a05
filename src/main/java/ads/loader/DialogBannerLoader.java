/*
 * Loads a dialog banner ad by trying ad-id entries from the dialog ids configuration until one
 * vendor succeeds or none are left. fetchEntries asks the EntryFetcher for an entry asynchronously
 * and passes it to requestAd with reload set to true. requestAd stores the entry in the shared
 * params, asks the provider for the ad and wraps the listener in a callback. On error the callback
 * moves on to the next entry; on success or when no entries are left, it reports to the listener
 * and calls finish on the fetcher.
 */
package ads.loader;

import ads.sdk.core.ids.AdIdsHolder;
import ads.sdk.core.ids.EntryFetcher;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.BannerADCallbackImpl;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.util.ADLog;

public class DialogBannerLoader extends AdLoaderBase {
    public final AdParamsBuilder adParams;
    /**
     * The field is typed as AdIdsHolder but is built as an EntryFetcher and is final, so the
     * EntryFetcher casts below always succeed.
     */
    public final AdIdsHolder idsHolder = new EntryFetcher(InitializeManager.getInstance().getDialogIdsEntry());

    public DialogBannerLoader(AdParamsBuilder p) {
        adParams = p;
    }

    private void onEntryFetched(AdProvider provider, ADBannerCallback listener, ADVendorEntry entry) {
        requestAd(true, provider, listener, entry);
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
    public final void requestAd(final boolean reload, final AdProvider provider, final ADBannerCallback listener,
                                ADVendorEntry entry) {
        // A null entry or provider ends the chain at once. The listener gets CODE_AD_NULL and the
        // fetcher is finished, so no further entry is tried.
        if (entry == null || provider == null) {
            listener.onError(ErrorCode.CODE_AD_NULL,
                    "fetched ad ids entry is null");
            ((EntryFetcher) idsHolder).finish();
            ADLog.e("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        adParams.setADVendorEntry(entry);
        BannerADCallbackImpl adbc = new BannerADCallbackImpl(adParams) {
            @Override
            public void onError(int errCode, String errMsg) {
                // A retry happens only while the fetcher reports more entries. With reload set to
                // true, it goes back through the async online fetch. With reload false, it takes
                // the next entry synchronously and keeps reload false.
                if (((EntryFetcher) idsHolder).hasNext()) {
                    if (reload) {
                        fetchEntries(provider, true, listener);
                    } else {
                        requestAd(false, provider, listener, ((EntryFetcher) idsHolder).nextEntry(false, true, null));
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
                if (null != listener) {
                    listener.onSuccess(adEntry, adfrom, code);
                }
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
        // adParams was just given this entry, so the params, vendor type and position id sent to
        // the provider all describe the same entry.
        provider.requestAd(adParams, entry.getVendorType(),
                entry.getPosId(), adbc);
    }
}
