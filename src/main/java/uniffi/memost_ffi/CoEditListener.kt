package uniffi.memost_ffi

/**
 * Event sink for a live co-editing session; the core calls these callbacks.
 */
public interface CoEditListener {
    
    /**
     * The core's doc was rebuilt from a remote snapshot. `state` is the new doc
     * state and `lineage` its opaque snapshot identity.
     */
    fun onRebind(`state`: kotlin.ByteArray, `lineage`: kotlin.ByteArray)
    
    /**
     * Raw update blobs from peers.
     */
    fun onUpdates(`updates`: List<kotlin.ByteArray>)
    
    /**
     * Opaque awareness state updates.
     */
    fun onAwareness(`updates`: List<kotlin.ByteArray>)
    
    /**
     * The session was closed; the content should be saved as a classic share.
     */
    fun onClosedClassic(`reason`: kotlin.String)
    
    /**
     * The caller's role: `"host" | "editor" | "read"`.
     */
    fun onRole(`role`: kotlin.String)
    
    /** Diagnostic information only. */
    fun onApply(`json`: kotlin.String)
    
    /**
     * The participant roster as JSON.
     */
    fun onParticipants(`json`: kotlin.String)
    
    /**
     * Asks the host to save the document now.
     */
    fun onSaveNow()
    
    /**
     * A raw sync diff for the host to apply and persist.
     */
    fun onSyncDiff(`diff`: kotlin.ByteArray)
    
    /**
     * Kept empty on purpose. Kotlin allows extensions on a companion only when one is declared, so
     * this lets helpers be added as CoEditListener.Companion members without changing the
     * interface every implementer must satisfy.
     */
    public companion object
    
}
