// Stand-in for Firebase components' ComponentContainer (library code merged into TaskDispatcher); plain declaration.
package C2;

public interface c_2 {
}
