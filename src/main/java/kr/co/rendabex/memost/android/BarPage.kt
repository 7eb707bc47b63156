/*
 * Which page the bar shows: a group, a palette, or text.
 */
package kr.co.rendabex.memost.android

internal sealed interface BarPage {
    data class Group(val group: BarGroup) : BarPage
    data class Palette(val highlight: Boolean) : BarPage
    data object Text : BarPage
}
