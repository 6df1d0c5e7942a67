// Stand-in for WorkManager's WorkGenerationalId; plain declaration.
package k1;

public class j_2 {
    public j_2(String id, int generation) {
    }
}
