// Stand-in for Firebase encoders' Protobuf.IntEncoding; plain declaration.
package Y1;

public enum s_2 {
    DEFAULT
}
