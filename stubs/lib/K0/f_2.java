// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper (library code merged into TaskDispatcher); plain declaration.
package K0;

public interface f_2 {
}
