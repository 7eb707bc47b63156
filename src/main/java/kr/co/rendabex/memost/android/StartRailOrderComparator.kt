/*
 * Sorts vault entries in ascending order of their order value.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.VaultEntryFfi

internal class StartRailOrderComparator : Comparator<VaultEntryFfi> {
    override fun compare(a: VaultEntryFfi, b: VaultEntryFfi): Int = compareValues(a.order, b.order)
}
