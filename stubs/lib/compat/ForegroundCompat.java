// Stand-in for androidx.core ServiceCompat.startForeground (its Api34Impl and Api29Impl, inlined into the app):
// starts the service in the foreground as a location service, notification id 10.
package compat;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundCompat {
    private ForegroundCompat() {
    }

    public static void start34(Service service, Notification notification) {
        service.startForeground(10, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    public static void start29(Service service, Notification notification) {
        service.startForeground(10, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }
}
