// Stand-in for kotlinx.coroutines' internal Symbol (R8-merged class); plain declaration.
package K0;

public class a_2 {
    public a_2(String name, int kind) {
    }
}
