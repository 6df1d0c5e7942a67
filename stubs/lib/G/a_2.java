// Stand-in for an R8-merged Runnable lambda (emoji2 BackgroundDefaultLoader load task); plain declaration.
package G;

public class a_2 implements Runnable {
    public a_2(Object first, Object second, Object third, int kind) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
