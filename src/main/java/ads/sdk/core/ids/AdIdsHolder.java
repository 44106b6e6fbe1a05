package ads.sdk.core.ids;

import com.norrovex.adbase.model.ADVendorEntry;

import java.util.List;

/**
 * The ad ids one load tries, in order, and the position of the current one.
 */
public abstract class AdIdsHolder {
    protected final List<ADVendorEntry> entries;
    protected int index;

    protected AdIdsHolder(List<ADVendorEntry> entries) {
        this.entries = entries;
    }
}
