/*
 * Checks whether the calling process holds a permission; below API 33 the notification permission
 * is answered from whether notifications are enabled, not from the permission table.
 */
package androidx.core.content;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import b0.k_2;

public abstract class ContextCompat
{
    public static final Object a = null;

    public static int checkSelfPermission(final Context context, final String permission) {
        if (Build.VERSION.SDK_INT < 33) {
            if (!TextUtils.equals((CharSequence)"android.permission.POST_NOTIFICATIONS", (CharSequence)permission)) {
                return context.checkPermission(permission, Process.myPid(), Process.myUid());
            }
            // Before API 33 the notification permission follows whether notifications are enabled.
            if (new k_2(context).a.areNotificationsEnabled()) {
                // 0 and -1 are the granted and denied codes that checkPermission returns.
                return 0;
            }
            return -1;
        }
        else {
            return context.checkPermission(permission, Process.myPid(), Process.myUid());
        }
    }
}
