// Stand-in for Play services' GoogleApi.Settings (obfuscated as H1.f_2, instance b = DEFAULT_SETTINGS).
package H1;

public final class f_2 {
    public static final f_2 b = new f_2();

    private f_2() {
    }
}
