/*
 * Implements G2.d as a singleton whose encode never returns normally. Loading the class makes five
 * A0.w_2 calls on Y1.t_2.class, each with a Y1.q_2 numbered 1 to 5 and Y1.s_2.DEFAULT.
 */
package app.tracking;

public final class CodecRegistration5 implements G2.d {
  static {
    A0.w_2.B(A0.w_2.t(Y1.t_2.class, new Y1.q_2(1, Y1.s_2.DEFAULT)));
    A0.w_2.B(A0.w_2.t(Y1.t_2.class, new Y1.q_2(2, Y1.s_2.DEFAULT)));
    A0.w_2.B(A0.w_2.t(Y1.t_2.class, new Y1.q_2(3, Y1.s_2.DEFAULT)));
    A0.w_2.B(A0.w_2.t(Y1.t_2.class, new Y1.q_2(4, Y1.s_2.DEFAULT)));
    A0.w_2.B(A0.w_2.t(Y1.t_2.class, new Y1.q_2(5, Y1.s_2.DEFAULT)));
  }

  /**
   * Static initializers run in textual order, so all five calls finish before INSTANCE is created.
   */
  public static final CodecRegistration5 INSTANCE = new CodecRegistration5();

  @Override
  public final void encode(Object value, Object context) {
    // Only null passes the value cast, and encoding it still fails.
    if (value == null) {
      G2.e_2 encodingContext = (G2.e_2) context;
      // throw null raises a NullPointerException, so a null value ends here instead of in a
      // ClassCastException.
      throw null;
    }
    throw new ClassCastException();
  }
}
