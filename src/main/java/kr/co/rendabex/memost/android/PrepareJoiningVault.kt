package kr.co.rendabex.memost.android

import java.io.File

import uniffi.memost_ffi.MemostApp

// Stops any running join, then creates the joining vault at the given path.
suspend fun prepareJoiningVault(requester: MemostApp, path: String, share: OrgInfo.Share) {
  requester.joinStop()
  // The mkdirs result is ignored, so an existing directory is reused.
  File(path).mkdirs()
  requester.createJoiningVault(path, "", share.phrase)
}
