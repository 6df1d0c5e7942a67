// Stand-in for a play-services-location class (obfuscated as c2.f_2) whose static int is read only to initialise it.
package c2;

public final class f_2 {
    public static int a;

    private f_2() {
    }
}
