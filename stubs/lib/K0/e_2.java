// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper.Factory (library code merged into TaskDispatcher); plain declaration.
package K0;

public interface e_2 {
    f_2 f(d configuration);
}
