// Stand-in for WorkManager's WorkSpec (id, generation); plain declaration.
package k1;

public class o_2 {
    public String a;
    public int t;
}
