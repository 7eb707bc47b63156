package kr.co.rendabex.memost.android

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Creates a note in [folderId] and opens it; a refusal or failure shows as a toast. */
internal fun newNote(scope: CoroutineScope, vault: VaultModel, folderId: String?, nav: Nav, model: AppModel) {
    scope.launch {
        runCatching { vault.newNote(folderId) }
            .onSuccess { nav.show(Route.Doc(it.id)) }
            .onFailure { model.toast.value = model.errorText(it) }
    }
}
