package kr.co.rendabex.memost.android

/** After an account is added, reconciles the organization state for [email]. */
suspend fun AccountsModel.reconcileAddedAccount(email: String) {
    // Runs in the caller's coroutine context, with no dispatcher switch here.
    model.org.reconcile(email)
}
