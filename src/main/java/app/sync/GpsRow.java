package app.sync;

/** One row of the gps_queue table: a location fix waiting for upload. */
public final class GpsRow {
    public final long id;
    public final String deviceTs;
    public final String json;
    public final String state;
    public final String error;

    public GpsRow(long id, String deviceTs, String json, String state, String error) {
        this.id = id;
        this.deviceTs = deviceTs;
        this.json = json;
        this.state = state;
        this.error = error;
    }
}
