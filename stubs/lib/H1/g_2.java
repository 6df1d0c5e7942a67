// Stand-in for Play services' GoogleApi (obfuscated as H1.g_2): c(method, call) = doWrite, run at once in memory;
// the returned task is already complete (success, or failure with what the call threw).
package H1;

import android.content.Context;

public class g_2 {
    public final Context a;

    public g_2(Context context, Object api, b_2 options, f_2 settings) {
        Context app = context.getApplicationContext();
        this.a = app != null ? app : context;
    }

    public final g2.t_2 c(int method, I1.o_2 call) {
        g2.t_2 task = new g2.t_2();
        try {
            call.e.a(this);
        } catch (Exception e) {
            task.setException(e);
            return task;
        }
        task.setResult(null);
        return task;
    }
}
