package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState

/** Opens the menu of the row with the given key, or closes every row menu with null. */
internal class SetRowMenuFor(private val menuFor: MutableState<String?>) : (String?) -> Unit {
    override fun invoke(key: String?) { menuFor.value = key }
}
