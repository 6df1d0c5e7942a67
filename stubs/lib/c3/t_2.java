// Stand-in for the scanner plugin's method-call handler (library code merged into TaskDispatcher); plain declaration.
package c3;

public class t_2 {
    public o_2 c0;
}
