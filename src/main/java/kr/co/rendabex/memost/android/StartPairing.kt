/*
 * Starts a fresh pairing and parses the reply as JSON; call or parse errors return as failure.
 */
package kr.co.rendabex.memost.android

import org.json.JSONObject
import uniffi.memost_ffi.MemostApp

private suspend fun startPairing(app: MemostApp): Result<JSONObject> {
  try {
    return Result.success(JSONObject(app.proPairStartFresh()))
  } catch (expected: Throwable) {
    return Result.failure(expected)
  }
}
