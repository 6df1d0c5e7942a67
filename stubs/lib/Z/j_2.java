// Stand-in for CallbackToFutureAdapter.Resolver (library code merged into TaskDispatcher); plain declaration.
package Z;

public interface j_2 {
    Object m(i_2 completer);
}
