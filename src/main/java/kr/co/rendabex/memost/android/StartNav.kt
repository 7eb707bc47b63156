/*
 * Bundles the Start flow's cancel, route-change and queued-restore callbacks.
 */
package kr.co.rendabex.memost.android

class StartNav(
    val onCancel: () -> Unit,
    val onRoute: (StartRoute) -> Unit,
    val onRestoreQueued: () -> Unit,
)
