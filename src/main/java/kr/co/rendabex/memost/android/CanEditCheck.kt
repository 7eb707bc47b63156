package kr.co.rendabex.memost.android

import kotlinx.coroutines.CoroutineScope
import uniffi.memost_ffi.MemostApp

/** Whether [docId] can be edited; false when the access check fails. */
class CanEditCheck(private val app: MemostApp, private val docId: String) {
    /**
     * Any Throwable from the access check maps to false, so editing is denied.
     */
    suspend operator fun invoke(scope: CoroutineScope): Boolean =
        try { app.docAccess(docId).canEdit } catch (e: Throwable) { false }
}
