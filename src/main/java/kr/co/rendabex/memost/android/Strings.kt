package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

/** A flat key→string map with a tiny interpolation helper. Falls back to the key on a miss. */
class Strings(private val map: Map<String, String>) {
    /**
     * A missing key shows the key itself rather than blank text.
     */
    operator fun get(key: String): String = map[key] ?: key

    /** `fmt(key, "n" to 3)` replaces every `{n}` with "3"; a null value becomes "". */
    fun fmt(key: String, vararg args: Pair<String, Any?>): String {
        var s = get(key)
        // Placeholders with no matching argument stay in the text as written.
        for ((k, v) in args) s = s.replace("{$k}", v?.toString() ?: "")
        return s
    }
}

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
