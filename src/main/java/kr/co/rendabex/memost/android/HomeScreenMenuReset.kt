/*
 * Closes any open row menu by clearing the shared menu state.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState

internal class HomeScreenMenuReset(
    private val menuFor: MutableState<String?>,
) : () -> Unit {
    override fun invoke(): Unit { menuFor.value = null }
}
