// Stand-in for OkHttp's header name/value checks (library role merged into RequestBuilder); plain declaration.
package app.tracking;

public abstract class HeaderValidation {
    public static void checkName(String name) {
        throw new UnsupportedOperationException("library stand-in");
    }

    public static void checkValue(String value, String name) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
