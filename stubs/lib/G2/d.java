// Stand-in for Firebase encoders' ObjectEncoder; plain declaration.
package G2;

public interface d {
    void encode(Object value, Object context);
}
