package kr.co.rendabex.memost.android

import kotlinx.coroutines.Job

/**
 * Waits for [after] to finish, if there is one, and then runs the security
 * start pass.
 */
suspend fun startStartPassIfNeeded(after: Job?, security: SecurityModel) {
    // A null job starts the pass at once. join returns on any completion, so the pass also runs
    // after a failed or cancelled job.
    after?.join()
    security.runStartPass()
}
