// Stand-in for the scanner plugin's ZoomWhenStopped exception (library code merged into TaskDispatcher); plain declaration.
package c3;

public class z_2 extends Exception {
}
