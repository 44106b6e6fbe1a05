/*
 * Loads an interstitial ad by trying entries from the insert-screen ids configuration, one vendor
 * at a time. fetchEntries gets an entry through the EntryFetcher's async call, and the callback
 * forwards it to requestAd with reload set to true. requestAd writes the entry into adParams,
 * calls the provider, and lets its callback either retry with the next entry or end the chain. The
 * chain ends on success, on a null entry or provider, or when no entries remain; each of these
 * ends by calling finish on the fetcher.
 */
package ads.loader;

import ads.sdk.core.ids.AdIdsHolder;
import ads.sdk.core.ids.EntryFetcher;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.InsertADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.util.ADLog;

/**
 * 插屏广告加载器
 */
public class InsertScreenLoader extends AdLoaderBase {
    public final AdParamsBuilder adParams;

    /**
     * The field is always built as an EntryFetcher, which makes every cast to EntryFetcher in this
     * class succeed.
     */
    public final AdIdsHolder idsHolder = new EntryFetcher(InitializeManager.getInstance().getInsertScreenIdsEntry());

    public InsertScreenLoader(AdParamsBuilder p) {
        adParams = p;
    }

    private void onEntryFetched(AdProvider provider, ADInsertCallback listener, ADVendorEntry entry) {
        requestAd(true, provider, listener, entry);
    }

    /**
     * 根据参数组合决定是获取在线id还是获取本地策略
     *
     * @param requestOnline 是否请求在线
     * @param listener      回调
     */
    public void fetchEntries(final AdProvider provider, boolean requestOnline,
                             final ADInsertCallback listener) {
        ((EntryFetcher) idsHolder).nextEntryAsync(requestOnline, entry -> onEntryFetched(provider, listener, entry));
    }

    /**
     * 真正去请求广告
     *
     * @param reload true-可以尝试重试
     * @param listener    回调接口
     */
    public final void requestAd(final boolean reload, final AdProvider provider, final ADInsertCallback listener,
                                ADVendorEntry entry) {
        // This guard fires when there is no entry to try, or no provider. It reports CODE_AD_NULL
        // and finishes the fetcher without trying again.
        if (entry == null || provider == null) {
            listener.onError(ErrorCode.CODE_AD_NULL,
                    "fetched ad ids entry is null");
            ((EntryFetcher) idsHolder).finish();
            ADLog.e("load insert screen failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        adParams.setADVendorEntry(entry);
        InsertADCallbackImpl adbc = new InsertADCallbackImpl(adParams) {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
                ((EntryFetcher) idsHolder).finish();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // While more entries exist, a failure is not shown to the listener. When reload is
                // true, the next entry is fetched online and asynchronously. When reload is false,
                // nextEntry supplies it directly and reload stays false. Only the error from the
                // last entry reaches the listener.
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
            public void printLog(LogEntry log) {
                super.printLog(log);
                if (listener != null) {
                    listener.printLog(log);
                }
            }
        };
        // The provider gets the same adParams object that now holds this entry, along with the
        // entry's vendor type and position id.
        provider.requestAd(adParams, entry.getVendorType(),
                entry.getPosId(), adbc);
    }
}
