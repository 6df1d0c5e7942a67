// Stand-in for WorkManager's GreedyScheduler; plain declaration.
package d1;

public class c_2 {
}
