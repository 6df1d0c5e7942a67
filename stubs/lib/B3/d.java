// Stand-in for kotlin.coroutines.Continuation (obfuscated as B3.d): the real interface.
package B3;

public interface d<T> extends kotlin.coroutines.Continuation<T> {
}
