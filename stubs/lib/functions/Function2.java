// Stand-in for kotlin.jvm.functions.Function2 under a renamed package: the real interface, used raw.
package functions;

public interface Function2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
