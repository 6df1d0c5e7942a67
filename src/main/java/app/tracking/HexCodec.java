/*
 * Converts between byte arrays and lowercase hex strings, two characters per byte with the high
 * nibble first.
 */
package app.tracking;

/**
 * Hex encoding and decoding.
 */
public abstract class HexCodec {

  public static byte[] decodeHex(String str) {
    if (str.length() % 2 != 0) {
      throw new IllegalArgumentException("Expected a string of even length");
    }
    int len = str.length() / 2;
    byte[] bb = new byte[len];
    for (int i = 0; i < len; ++i) {
      // Character.digit accepts both cases, so "AB" and "ab" decode alike; any other character
      // gives -1.
      int a = Character.digit(str.charAt(i * 2), 16);
      int b = Character.digit(str.charAt(i * 2 + 1), 16);
      if (a == -1 || b == -1) {
        throw new IllegalArgumentException("input is not hexadecimal");
      }
      // Example: "7f" gives 7*16+15 = 127, while "ff" gives 255, which the cast stores as -1.
      bb[i] = (byte) (a * 16 + b);
    }
    return bb;
  }

  public static String encodeHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder(2 * bytes.length);
    for (byte b : bytes) {
      // Masking turns a negative byte such as -1 into 255 so it prints as "ff" instead of indexing
      // with a negative value.
      int value = b & 255;
      sb.append("0123456789abcdef".charAt(value / 16));
      sb.append("0123456789abcdef".charAt(value % 16));
    }
    return sb.toString();
  }
}
