// Stand-in for androidx.core's NotificationManagerCompat; plain declaration.
package b0;

import android.app.NotificationManager;
import android.content.Context;

public class k_2 {
    public NotificationManager a;

    public k_2(Context context) {
    }
}
