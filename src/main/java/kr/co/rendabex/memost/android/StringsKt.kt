@file:JvmName("StringsKt")

package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

/**
 * Resolve the active language's strings. A new [Strings] is built whenever the model's string
 * map changes.
 */
@Composable
fun rememberStrings(model: AppModel): Strings {
    val map by model.strings.collectAsState()
    // This is keyed on the map, so recompositions reuse one Strings until a new map arrives.
    return remember(map) { Strings(map) }
}
