// Stand-in for Firebase components' ComponentFactory (library code merged into TaskDispatcher); plain declaration.
package C2;

public interface e_2 {
    Object create(c_2 container);
}
