// Stand-in for Kotlin's EnumEntriesList (kotlin.enums); plain declaration.
package E3;

public class b_2 implements a_2 {
    public b_2(Enum[] entries) {
    }
}
