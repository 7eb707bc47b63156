package kr.co.rendabex.memost.android

import org.json.JSONObject
import uniffi.memost_ffi.MemostApp

/** Signs in to the account with [email] and [password]; the reply is the account JSON. */
internal fun recoverySignIn(app: MemostApp, email: String, password: String): Result<JSONObject> =
    runCatching { JSONObject(app.proLogin(email, password)) }
