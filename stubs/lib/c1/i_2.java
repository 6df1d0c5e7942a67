// Stand-in for WorkManager's StartStopToken; plain declaration.
package c1;

public class i_2 {
}
