package uniffi.memost_ffi

/**
 * Both extraction methods return PlatformTextResult, whose error field explains a failed result.
 */
interface PlatformTextProvider {
    
    /**
     * Engine id of this provider.
     */
    fun `engine`(): kotlin.String
    
    /**
     * Does this provider take PDFs?
     */
    fun `handlesPdf`(): kotlin.Boolean
    
    /**
     * Recognise text in an image.
     */
    fun `ocrImage`(`path`: kotlin.String): PlatformTextResult
    
    /**
     * Extract a PDF's text.
     */
    fun `pdfText`(`path`: kotlin.String, `maxPages`: kotlin.UInt, `maxChars`: kotlin.UInt): PlatformTextResult
    
    companion object
}
