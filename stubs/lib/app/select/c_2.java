// Stand-in for kotlinx.coroutines' SelectImplementation (library code under an app name); plain declaration.
package app.select;

import kotlin.coroutines.CoroutineContext;

public class c_2 {
    public CoroutineContext S;

    public Object d(D3.c_2 continuation) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
