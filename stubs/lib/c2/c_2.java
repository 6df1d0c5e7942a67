// Stand-in for com.google.android.gms.location.GeofencingRequest (obfuscated as c2.c_2): the geofences (X1.p_2),
// the initial trigger and a tag.
package c2;

import java.util.List;

public final class c_2 {
    public final List a;
    public final int b;
    public final String c;

    public c_2(List geofences, int initialTrigger, String tag) {
        this.a = geofences;
        this.b = initialTrigger;
        this.c = tag;
    }
}
