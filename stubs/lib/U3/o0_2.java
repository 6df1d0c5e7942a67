// Stand-in for kotlinx.coroutines' Job (library code merged into TaskDispatcher); plain declaration.
package U3;

public interface o0_2 {
    void H(kotlin.jvm.functions.Function1<Object, Object> handler);
}
