package uniffi.memost_ffi

/**
 * startDownload only begins the download. Callers poll progress for its state and may cancel it
 * meanwhile.
 */
interface EmbedModelFfiInterface {
    
    /**
     * Request cancellation of a running download.
     */
    fun `cancel`()
    
    /**
     * Delete the local embedding-model artifacts.
     */
    @Throws(MemostException::class)
    fun `delete`()
    
    /**
     * The configured model's id, size and download state.
     */
    fun `info`(): EmbedModelInfoFfi
    
    /**
     * Current download state.
     */
    fun `progress`(): SpeechDownloadFfi
    
    /**
     * Start downloading the embedding model. Poll [progress] for status.
     */
    @Throws(MemostException::class)
    fun `startDownload`()
    
    companion object
}
