// Stand-in for Firebase's Qualified (library role merged into RequestBuilder); plain declaration.
package components;

public final class DependencyKey {
    public static DependencyKey of(Class<?> type) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
