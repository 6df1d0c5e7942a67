// Stand-in for kotlinx.coroutines' supervisor job (obfuscated as U3.y0_2): a real SupervisorJob by delegation.
package U3

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

class y0_2 : CompletableJob by SupervisorJob()
