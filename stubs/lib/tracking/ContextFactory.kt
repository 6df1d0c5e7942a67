// Stand-in for kotlin.coroutines.CoroutineContext.plus under a renamed package.
package tracking

import kotlin.coroutines.CoroutineContext

object ContextFactory {
    @JvmStatic
    fun plus(first: CoroutineContext, second: CoroutineContext): CoroutineContext = first + second
}
