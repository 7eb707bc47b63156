package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

// Cancels the pending org join.
suspend fun cancelOrgJoin_3(model: OrgModel, disco: NsdDiscovery, requester: MemostApp) {
  // Exceptions from orgJoinCancel are not caught here and reach the caller.
  model.orgJoinCancel(disco, requester)
}
