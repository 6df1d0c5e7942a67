// Stand-in for kotlin.jvm.functions.Function0 under a renamed package: the real interface, used raw.
package functions;

public interface Function0 extends kotlin.jvm.functions.Function0<Object> {
}
