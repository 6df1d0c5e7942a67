// Stand-in for kotlinx.coroutines' IO dispatcher (obfuscated as b4.e_2, field U): Dispatchers.IO.
package b4

import kotlinx.coroutines.Dispatchers

class e_2 private constructor() : f_2(Dispatchers.IO) {
    companion object {
        @JvmField
        val U: f_2 = e_2()
    }
}
