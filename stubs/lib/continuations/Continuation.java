// Stand-in for kotlin.coroutines.Continuation under a renamed package: the real interface.
package continuations;

public interface Continuation<T> extends kotlin.coroutines.Continuation<T> {
}
