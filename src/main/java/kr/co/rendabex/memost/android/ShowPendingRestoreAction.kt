/*
 * Click action that opens the restore prompt by storing the pending restore in the model's
 * observable state.
 */
package kr.co.rendabex.memost.android

internal class ShowPendingRestoreAction(
    private val model: AppModel,
    private val restore: PendingRestore,
) : () -> Unit {
    override fun invoke() {
        model.restorePrompt.value = restore
    }
}
