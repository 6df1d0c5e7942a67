// Stand-in for Play services Tasks' Task implementation (library code merged into TaskDispatcher); plain declaration.
// The geofencing client completes it (setResult / setException); success and failure listeners then run on their executor.
package g2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class t_2 extends k_2 {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public k_2 d(Executor executor, g_2 listener) {
        return listen(executor, () -> {
            if (exception == null) {
                listener.e(result);
            }
        });
    }

    public k_2 c(Executor executor, f_2 listener) {
        return listen(executor, () -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
    }

    public final void setResult(Object value) {
        finish(value, null);
    }

    public final void setException(Exception failure) {
        finish(null, failure);
    }

    private void finish(Object value, Exception failure) {
        List<Runnable> run;
        synchronized (waiting) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = failure;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) {
            r.run();
        }
    }

    private k_2 listen(Executor executor, Runnable body) {
        Runnable dispatch = () -> executor.execute(body);
        synchronized (waiting) {
            if (!complete) {
                waiting.add(dispatch);
                return this;
            }
        }
        dispatch.run();
        return this;
    }

    /**
     * Adding a completion listener throws in this stub, unlike Play services, where
     * addOnCompleteListener registers the listener to run once the task finishes, whether it
     * succeeded or failed.
     */
    public k_2 a(Executor executor, e_2 listener) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
