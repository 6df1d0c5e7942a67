/*
 * Describes one queued outbound request as a value: its identity, request data, delivery state and
 * retry bookkeeping. The full constructor rebuilds a stored row, and the four-argument one starts
 * a new row in state pending with seq 0, no attempts, a retry time of 0 and no error. Equality and
 * hashing cover all nine fields, so two rows match only when every field matches.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

/** One row of the outbox table. */
public final class OutboxRow {
    public final long seq;
    public final String clientId;
    public final String kind;
    public final String path;
    public final String json;
    public final String state;
    public final int attempts;
    public final long nextAttemptAt;
    public final String error;

    public OutboxRow(long seq, String clientId, String kind, String path, String json,
                     String state, int attempts, long nextAttemptAt, String error) {
        // clientId, kind, path, json and state must be non-null; seq, attempts, nextAttemptAt and
        // error are unchecked, and error may be null.
        Intrinsics.checkNotNullParameter(clientId, "clientId"); Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(path, "path"); Intrinsics.checkNotNullParameter(json, "json"); Intrinsics.checkNotNullParameter(state, "state");
        this.seq = seq; this.clientId = clientId; this.kind = kind; this.path = path;
        this.json = json; this.state = state; this.attempts = attempts;
        this.nextAttemptAt = nextAttemptAt; this.error = error;
    }

    public OutboxRow(String clientId, String kind, String path, String json) {
        // Only the four text fields come from the caller; every other field takes its starting
        // value.
        this(0, clientId, kind, path, json, "pending", 0, 0, null);
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OutboxRow)) return false;
        OutboxRow other = (OutboxRow) o;
        if (!(seq == other.seq)) return false;
        if (!Intrinsics.areEqual(clientId, other.clientId)) return false;
        if (!Intrinsics.areEqual(kind, other.kind)) return false;
        if (!Intrinsics.areEqual(path, other.path)) return false;
        if (!Intrinsics.areEqual(json, other.json)) return false;
        if (!Intrinsics.areEqual(state, other.state)) return false;
        if (!(attempts == other.attempts)) return false;
        if (!(nextAttemptAt == other.nextAttemptAt)) return false;
        if (!Intrinsics.areEqual(error, other.error)) return false;
        return true;
    }

    public int hashCode() {
        int h2 = A0.w_2.c(Long.hashCode(seq) * 31, 31, clientId);
        int h3 = A0.w_2.c(h2, 31, kind);
        int h4 = A0.w_2.c(h3, 31, path);
        int h5 = A0.w_2.c(h4, 31, json);
        int h6 = A0.w_2.c(h5, 31, state);
        // From this point the numeric fields are folded in with the same multiply-by-31 pattern.
        int h7 = (Integer.hashCode(attempts) + h6) * 31;
        int h8 = (Long.hashCode(nextAttemptAt) + h7) * 31;
        // error is the only nullable field, so it alone adds 0 when null.
        return h8 + (this.error == null ? 0 : this.error.hashCode());
    }

    public String toString() {
        return "OutboxRow(seq=" + seq + ", clientId=" + clientId + ", kind=" + kind + ", path=" + path + ", json=" + json + ", state=" + state + ", attempts=" + attempts + ", nextAttemptAt=" + nextAttemptAt + ", error=" + error + ")";
    }
}
