// Stand-in for kotlinx.coroutines' internal Segment; plain declaration.
package Z3;

import kotlin.coroutines.CoroutineContext;

public abstract class s_2 {
    public void h(int index, CoroutineContext context) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
