package kr.co.rendabex.memost.android

import androidx.compose.runtime.mutableStateListOf

/**
 * Screen navigation state: the stack of routes shown above the root screen.
 */
class Nav {
    val path = mutableStateListOf<Route>()

    /** The route currently on screen (`null` ⇒ the root screen). */
    val top: Route? get() = path.lastOrNull()

    /**
     * Pushes [route] as decided by [Route.pushing]; the stack is only replaced when the
     * result differs from the current one.
     */
    fun show(route: Route) {
        val next = Route.pushing(path.toList(), route)
        if (next == path.toList()) return
        path.clear()
        path.addAll(next)
    }

    /** Back: pops the top screen. Returns false if there was nothing to pop. */
    fun back(): Boolean {
        if (path.isEmpty()) return false
        path.removeAt(path.lastIndex)
        return true
    }

    /**
     * Breadcrumb "up" — pops the top screen, then truncates the path to the last [parent];
     * if [parent] is not on the path, it is appended. A `null` parent returns to the root.
     */
    fun up(parent: Route?) {
        if (parent == null) {
            reset()
            return
        }
        if (path.isNotEmpty()) {
            path.removeAt(path.lastIndex)
        }
        val idx = path.lastIndexOf(parent)
        if (idx >= 0) popTo(idx + 1) else path.add(parent)
    }

    /** Truncate to a given stack depth ([0, depth)). */
    fun popTo(depth: Int) {
        while (path.size > depth) path.removeAt(path.lastIndex)
    }

    fun reset() {
        path.clear()
    }
}
