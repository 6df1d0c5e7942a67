// Stand-in for kotlinx.coroutines.sync.Mutex (obfuscated as d4.a_2), the field type of a compiler-made frame; plain declaration.
package d4;

public interface a_2 {
}
