// Stand-in for Kotlin's SuspendLambda (kotlin.coroutines.jvm.internal); plain declaration.
package D3;

public class h_2 {
}
