// Stand-in for kotlinx.coroutines.sync.MutexImpl (obfuscated as d4.c_2, the type of UpdateManager.mutex); plain declaration.
package d4;

public class c_2 {
}
