package ads.sdk.core.ids;

import android.os.Handler;
import android.os.Looper;

import com.norrovex.adbase.model.ADVendorEntry;

import java.util.List;
import java.util.function.Consumer;

/**
 * Walks the ad ids: change moves past the current id, finish goes back to the first one.
 */
public class EntryFetcher extends AdIdsHolder {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public EntryFetcher(List<ADVendorEntry> entries) {
        super(entries);
    }

    /**
     * The entry (the next one when change) is delivered to the consumer on the main thread, after
     * the current task.
     */
    public void nextEntryAsync(boolean change, Consumer<ADVendorEntry> consumer) {
        nextEntry(true, change, consumer);
    }

    /**
     * @param reload   true: also hand the entry to consumer, later on the main thread
     * @param change   move past the current id first
     * @return the current id after the move, null when none is left
     */
    public ADVendorEntry nextEntry(boolean reload, boolean change, Consumer<ADVendorEntry> consumer) {
        if (change) {
            index++;
        }
        ADVendorEntry entry = index < entries.size() ? entries.get(index) : null;
        if (reload) {
            handler.post(() -> consumer.accept(entry));
        }
        return entry;
    }

    /**
     * Whether an id is left after the current one.
     */
    public boolean hasNext() {
        return index + 1 < entries.size();
    }

    public void finish() {
        index = 0;
    }
}
