package kr.co.rendabex.memost.android

import uniffi.memost_ffi.vaultCloudFolderKind
import uniffi.memost_ffi.vaultInspectCreateTarget

/** (create-target verdict, cloud-folder kind) of [path]; a failed check reads as "". */
internal fun cloudTargetFor(path: String): Pair<String, String> =
    runCatching { vaultInspectCreateTarget(path) }.getOrDefault("") to
        runCatching { vaultCloudFolderKind(path) }.getOrDefault("")
