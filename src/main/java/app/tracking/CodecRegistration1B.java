package app.tracking;

public final class CodecRegistration1B implements G2.d {
  static {
    // Runs once at class load, before INSTANCE is created.
    A0.w_2.B(A0.w_2.t(Y1.t_2.class, new Y1.q_2(1, Y1.s_2.DEFAULT)));
  }

  public static final CodecRegistration1B INSTANCE = new CodecRegistration1B();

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
