// Stand-in for WorkManager's Clock; plain declaration.
package app.work;

public interface l_2 {
}
