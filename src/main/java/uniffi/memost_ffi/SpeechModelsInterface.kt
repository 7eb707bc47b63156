package uniffi.memost_ffi

/**
 * Interface of the native on-device speech-model store.
 */
interface SpeechModelsInterface {
    
    /**
     * Lists the model descriptions held by the store. Unlike deleteModel and downloadStart, the
     * SpeechModels implementation declares no MemostException for it.
     */
    fun `catalog`(): List<SpeechModelFfi>
    
    /**
     * Removes the on-device files of the model `id`.
     */
    fun `deleteModel`(`id`: kotlin.String)
    
    /**
     * Requests cancellation of an in-flight download of `id`.
     */
    fun `downloadCancel`(`id`: kotlin.String)
    
    /**
     * Point-in-time download state of the model `id`.
     */
    fun `downloadProgress`(`id`: kotlin.String): SpeechDownloadFfi
    
    /**
     * Starts downloading the model `id`; poll [downloadProgress] for the outcome.
     */
    fun `downloadStart`(`id`: kotlin.String)
    
    /**
     * On-device path of the model `id`, or `null` when it is not available.
     */
    fun `modelPath`(`id`: kotlin.String): kotlin.String?
    
    /**
     * The speaker model description.
     */
    fun `speakerModel`(): SpeechModelFfi
    
    companion object
}
