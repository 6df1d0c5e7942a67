// Stand-in for androidx.core.app.ActivityCompat (obfuscated as b0.a_2, requestPermissions = b).
package b0;

import android.app.Activity;

public final class a_2 {
    private a_2() {
    }

    public static void b(Activity activity, String[] permissions, int requestCode) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
