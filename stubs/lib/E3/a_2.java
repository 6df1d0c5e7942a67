// Stand-in for Kotlin's EnumEntries (kotlin.enums); plain declaration.
package E3;

public interface a_2 {
}
