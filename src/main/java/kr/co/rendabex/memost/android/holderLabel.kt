package kr.co.rendabex.memost.android

import uniffi.memost_ffi.AttachmentHit

/** The first note holding [hit] and, past one, "{name} and {n} more"; [none] when nothing holds it. */
fun holderLabel(hit: AttachmentHit, none: String, moreTemplate: String): String {
    val first = hit.holders.firstOrNull()?.name ?: return none
    if (hit.holders.size == 1) return first
    return moreTemplate.replace("{name}", first).replace("{n}", (hit.holders.size - 1).toString())
}
