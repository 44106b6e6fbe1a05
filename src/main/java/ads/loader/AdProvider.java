/*
 * Dispatches one ad request to the loader InitializeManager holds for its vendor. With a loader,
 * the params, id and callback pass through unchanged. Without one, the callback is checked against
 * the four callback types in order, and the first match gets CODE_NOT_SUPPORT with a message
 * naming the vendor.
 */
package ads.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.type.ADVendorType;

/**
 * Hands a request to its vendor's loader. A vendor with no loader answers an error, so the
 * loaders go on to their next id.
 */
public class AdProvider {

    public <Callback> void requestAd(AdParamsBuilder params, ADVendorType vendorType, String posId, Callback callback) {
        // Null when init ran outside the main process, or when the vendor type is not OM, since
        // only OM gets a loader.
        IADTypeLoader loader = InitializeManager.getInstance().getADTypeLoader(vendorType);
        if (loader != null) {
            loader.loadAD(params, posId, callback);
            return;
        }
        String msg = "no ad loader for vendor " + vendorType;
        // A callback matching none of the four types hears nothing.
        if (callback instanceof ADVideoCallback) {
            ((ADVideoCallback) callback).onError(ErrorCode.CODE_NOT_SUPPORT, msg);
        } else if (callback instanceof ADBannerCallback) {
            ((ADBannerCallback) callback).onError(ErrorCode.CODE_NOT_SUPPORT, msg);
        } else if (callback instanceof ADInsertCallback) {
            ((ADInsertCallback) callback).onError(ErrorCode.CODE_NOT_SUPPORT, msg);
        } else if (callback instanceof ADSplashCallback) {
            ((ADSplashCallback) callback).onError(ErrorCode.CODE_NOT_SUPPORT, msg);
        }
    }
}
