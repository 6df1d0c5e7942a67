package app.sync;

/** One row of the inbox table: an event pulled from the server. */
public final class InboxRow {
    public final long id;
    public final String type;
    public final String json;

    public InboxRow(String type, long id, String json) {
        this.id = id;
        this.type = type;
        this.json = json;
    }
}
