// Stand-in for WorkManager's Logger (tagWithPrefix); plain declaration.
package app.work;

public abstract class y_2 {
    public static String g(String tag) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
