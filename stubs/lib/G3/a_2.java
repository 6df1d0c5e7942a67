// Stand-in for Kotlin stdlib's JDK7 ReflectSdkVersion holder; plain declaration.
package G3;

public final class a_2 {
    public static Integer a;
}
