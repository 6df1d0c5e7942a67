// Stand-in for WorkManager's DefaultRunnableScheduler (R8-merged class; T = handler); plain declaration.
package W2;

// Also (kind 17, PendingIntent) the geofencing client's removeGeofences(pendingIntent) remote call.
public class c_2 implements I1.m_2 {
    public Object T;
    private int kind;
    private android.app.PendingIntent pendingIntent;

    public c_2(int kind, android.app.PendingIntent pendingIntent) {
        this.kind = kind;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public void a(H1.g_2 client) {
        if (kind != 17) {
            throw new UnsupportedOperationException("library stand-in");
        }
        X1.a_2.removeGeofences(pendingIntent);
    }
}
