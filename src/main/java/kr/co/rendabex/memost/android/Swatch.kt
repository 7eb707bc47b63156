package kr.co.rendabex.memost.android

/** A named colour swatch with optional light- and dark-theme values. */
internal class Swatch(val name: String, val light: Long?, val dark: Long?)
