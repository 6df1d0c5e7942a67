// Stand-in for CallbackToFutureAdapter.Completer (library code merged into TaskDispatcher); plain declaration.
package Z;

public class i_2 {
}
