package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

// true = the join request was sent; false = sending failed.
suspend fun sendFromBackup(
  app: MemostApp,
  account: String,
  share: OrgInfo.Share,
  email: String,
  name: String,
  model: OrgModel,
  discovery: NsdDiscovery,
): Boolean = runCatching {
  // The account is set before sending; if that fails, no request is sent.
  app.setJoinAccount(account)
  app.joinSendFromBackup(share.phrase, null, email, name, model.model.deviceDisplayName, discovery)
  Unit
}.isSuccess
