// Stand-in for Play services' main-thread task executor (library code): posts to the main looper.
package K;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public class g_2 implements Executor {
    @Override
    public void execute(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }
}
