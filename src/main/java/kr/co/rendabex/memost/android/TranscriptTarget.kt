package kr.co.rendabex.memost.android

/** The vault a transcript writes into and the lookup of the [TranscriptHost]
 *  for an id. */
class TranscriptTarget(
    val vault: VaultModel,
    val host: (String) -> TranscriptHost?,
)
