package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** Records the intent to disconnect [plan]'s account. */
fun confirmDisconnectAccount(app: MemostApp, plan: DisconnectPlan): Result<Unit> =
    runCatching {
        // Only plan.email is passed; a setter exception comes back as a failed Result.
        app.setDisconnectingAccount(plan.email)
    }
