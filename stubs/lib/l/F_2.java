// Stand-in for camera-pipe's camera presence fetch (library code merged into TaskDispatcher); plain declaration.
package l;

import kotlinx.coroutines.CoroutineScope;

public class F_2 {
    public CoroutineScope g;
}
