/*
 * Holds an HTTP status code with its parsed JSON body as an immutable value whose equality, hash
 * and text form use both fields.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/** A parsed API reply. */
public final class ApiReply {
    public final int status;

    public final JSONObject json;

    public ApiReply(int status, JSONObject json) {
        this.status = status;
        this.json = json;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ApiReply)) return false;
        ApiReply other = (ApiReply) o;
        if (!(status == other.status)) return false;
        if (!Intrinsics.areEqual(json, other.json)) return false;
        return true;
    }

    public int hashCode() {
        // Status hash times 31 plus the JSON hash; for status 200 the status part is 6200.
        int h = Integer.hashCode(status) * 31;
        return json.hashCode() + h;
    }

    public String toString() {
        return "ApiReply(status=" + status + ", json=" + json + ")";
    }
}
