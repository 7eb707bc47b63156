package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.util.WeakHashMap

private val retainedPages = WeakHashMap<VaultModel, MutableMap<String, Any>>()

/** A page's state kept per vault under [key], so it survives leaving and reopening the page. */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T : Any> rememberRetainedPageState(vault: VaultModel, key: String, create: () -> T): T =
    remember(vault, key) {
        synchronized(retainedPages) { retainedPages.getOrPut(vault) { mutableMapOf() }.getOrPut(key, create) as T }
    }
