// Stand-in for Firebase encoders' proto Protobuf annotation type; plain declaration.
package Y1;

public @interface t_2 {
}
