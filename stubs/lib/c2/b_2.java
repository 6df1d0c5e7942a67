// Stand-in for com.google.android.gms.location.GeofencingEvent (obfuscated as c2.b_2): a = error code, b = transition.
package c2;

public final class b_2 {
    public int a;
    public int b;
}
