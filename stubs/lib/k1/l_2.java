// Stand-in for WorkManager's WorkLauncher (R8-merged class); plain declaration.
package k1;

// Also (GeofencingRequest, PendingIntent) the geofencing client's addGeofences(request, pendingIntent) remote call.
public class l_2 implements I1.m_2 {
    private c2.c_2 request;
    private android.app.PendingIntent pendingIntent;

    public l_2(c2.c_2 request, android.app.PendingIntent pendingIntent) {
        this.request = request;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public void a(H1.g_2 client) {
        if (request == null) {
            throw new UnsupportedOperationException("library stand-in");
        }
        X1.a_2.addGeofences(request, pendingIntent);
    }
}
