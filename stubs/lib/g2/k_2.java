// Stand-in for Play services Tasks' Task (library code merged into TaskDispatcher); plain declaration.
package g2;

public abstract class k_2 {
}
