/*
 * Posts a per-token Runnable to a Handler that fires after 90 minutes, and cancels it on request.
 * Pending runnables are kept by token in a map guarded by a private lock object.
 */
package d1;

import android.os.Handler;

import c1.i_2;

import c3.q_2;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import k1.l_2;

import W2.c_2;

public final class d
{
    public final c_2 a;
    public final Object d;
    public final l_2 b;
    public final long c;
    public final LinkedHashMap e;
    
    public d(final c_2 a, final l_2 b) {
        final long millis = TimeUnit.MINUTES.toMillis(90L);
        this.a = a;
        this.b = b;
        this.c = millis;
        this.d = new Object();
        this.e = new LinkedHashMap();
    }

    public final void a(final i_2 token) {
        final Runnable runnable;
        synchronized (this.d) {
            runnable = (Runnable)this.e.remove(token);
        }
        // Only the Handler calls run outside the lock. A token that was never scheduled, or was
        // already removed, is ignored.
        if (runnable != null) {
            ((Handler)this.a.T).removeCallbacks(runnable);
        }
    }

    public final void b(final i_2 token) {
        final q_2 runnable = new q_2(3, this, token);
        synchronized (this.d) {
            // Scheduling the same token again replaces the map entry but leaves the earlier posted
            // runnable on the Handler.
            this.e.put(token, runnable);
        }
        ((Handler)this.a.T).postDelayed(runnable, this.c);
    }
}
