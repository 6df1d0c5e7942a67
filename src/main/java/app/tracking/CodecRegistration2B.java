package app.tracking;

public final class CodecRegistration2B implements G2.d {
  static {
    // Runs once at class load, before INSTANCE is created, registering 1 and 2.
    A0.w_2.B(A0.w_2.t(Y1.t_2.class, new Y1.q_2(1, Y1.s_2.DEFAULT)));
    A0.w_2.B(A0.w_2.t(Y1.t_2.class, new Y1.q_2(2, Y1.s_2.DEFAULT)));
  }

  public static final CodecRegistration2B INSTANCE = new CodecRegistration2B();

  @Override
  public final void encode(Object value, Object context) {
    // Only null passes the value cast, and encoding it still fails.
    if (value == null) {
      G2.e_2 encodingContext = (G2.e_2) context;
      throw null;
    }
    // Non-null values always throw here.
    throw new ClassCastException();
  }
}
