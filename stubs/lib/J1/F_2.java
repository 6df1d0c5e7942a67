// Stand-in for an API 31 outline (obfuscated as J1.F_2): lets an update install without a user action.
package J1;

import android.content.pm.PackageInstaller;

public final class F_2 {
    private F_2() {
    }

    public static void q(PackageInstaller.SessionParams params) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
    }
}
