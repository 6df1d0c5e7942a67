// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper.Configuration (library code merged into TaskDispatcher); plain declaration.
package K0;

public class d {
    public String b;
    public c_2 c;
}
