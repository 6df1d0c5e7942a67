/*
 * Implements G2.d as a singleton whose encode never returns normally. Loading the class makes six
 * A0.w_2 calls on Y1.t_2.class, each with a Y1.q_2 numbered 1 to 6 and Y1.s_2.DEFAULT.
 */
package app.tracking;

public final class CodecRegistration6 implements G2.d {
  static {
    A0.w_2.B(A0.w_2.t(Y1.t_2.class, new Y1.q_2(1, Y1.s_2.DEFAULT)));
    A0.w_2.B(A0.w_2.t(Y1.t_2.class, new Y1.q_2(2, Y1.s_2.DEFAULT)));
    A0.w_2.B(A0.w_2.t(Y1.t_2.class, new Y1.q_2(3, Y1.s_2.DEFAULT)));
    A0.w_2.B(A0.w_2.t(Y1.t_2.class, new Y1.q_2(4, Y1.s_2.DEFAULT)));
    A0.w_2.B(A0.w_2.t(Y1.t_2.class, new Y1.q_2(5, Y1.s_2.DEFAULT)));
    A0.w_2.B(A0.w_2.t(Y1.t_2.class, new Y1.q_2(6, Y1.s_2.DEFAULT)));
  }

  /**
   * Static initializers run in textual order, so all six calls finish before INSTANCE is created.
   */
  public static final CodecRegistration6 INSTANCE = new CodecRegistration6();

  @Override
  public final void encode(Object value, Object context) {
    // Only null passes the value cast, and encoding it still fails.
    if (value == null) {
      // A context that is not a G2.e_2 fails this cast with ClassCastException; a null context
      // passes it.
      G2.e_2 encodingContext = (G2.e_2) context;
      // throw null raises a NullPointerException, so a null value ends here rather than in a
      // ClassCastException.
      throw null;
    }
    throw new ClassCastException();
  }
}
