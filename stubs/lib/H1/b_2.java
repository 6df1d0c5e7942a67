// Stand-in for Play services' Api.ApiOptions.NoOptions (obfuscated as H1.b_2, instance a = NO_OPTIONS).
package H1;

public final class b_2 {
    public static final b_2 a = new b_2();

    private b_2() {
    }
}
