// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper.Callback (library code merged into TaskDispatcher); plain declaration.
package K0;

public class c_2 {
}
