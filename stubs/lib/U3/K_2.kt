// Stand-in for kotlinx.coroutines.Dispatchers (obfuscated as U3.K_2, field a): Dispatchers.Default.
package U3

import b4.f_2
import kotlinx.coroutines.Dispatchers

object K_2 {
    @JvmField
    val a: f_2 = f_2(Dispatchers.Default)
}
