// Stand-in for kotlinx.coroutines.CoroutineScope under a renamed package: the real interface.
package coroutines;

public interface CoroutineScope extends kotlinx.coroutines.CoroutineScope {
}
