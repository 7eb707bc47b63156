/*
 * Polls pairing using the string held in state and parses the reply as JSON; any thrown error
 * returns as a failure Result.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import org.json.JSONObject
import uniffi.memost_ffi.MemostApp

private suspend fun pollPairing(app: MemostApp, state: MutableState<String>): Result<JSONObject> {
  try {
    return Result.success(JSONObject(app.proPairPoll(state.value)))
  } catch (expected: Throwable) {
    return Result.failure(expected)
  }
}
