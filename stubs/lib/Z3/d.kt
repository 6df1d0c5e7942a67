// Stand-in for kotlinx.coroutines' ContextScope (obfuscated as Z3.d): a scope over the given context.
package Z3

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class d(override val coroutineContext: CoroutineContext) : CoroutineScope
