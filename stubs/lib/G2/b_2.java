// Stand-in for Firebase encoders' EncodingException (library code merged into TaskDispatcher); plain declaration.
package G2;

public class b_2 extends RuntimeException {
}
