// Stand-in for androidx.arch.core.util.Function (library code merged into TaskDispatcher); plain declaration.
package j;

public interface a_2 {
    Object apply_2(Object input);
}
