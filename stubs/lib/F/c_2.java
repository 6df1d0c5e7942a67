// Stand-in for an R8-merged Consumer lambda class (library code merged into TaskDispatcher); plain declaration.
package F;

public class c_2 {
    public c_2(int kind, Object value) {
    }
}
