// Stand-in for Firebase encoders' ObjectEncoderContext; plain declaration.
package G2;

public interface e_2 {
}
