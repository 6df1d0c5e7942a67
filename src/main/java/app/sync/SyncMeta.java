package app.sync;

/** One row of the sync_meta table. */
public final class SyncMeta {
    public final String key;
    public final String value;

    public SyncMeta(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
