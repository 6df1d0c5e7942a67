// Stand-in for kotlinx.coroutines' DisposableHandle; plain declaration.
package U3;

public interface M_2 {
    void b();
}
