// Stand-in for androidx.sqlite's FrameworkSQLiteOpenHelper (library code merged into TaskDispatcher); plain declaration.
package L0;

import android.content.Context;

public class i_2 implements K0.f_2 {
    public i_2(Context context, String name, K0.c_2 callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
    }
}
