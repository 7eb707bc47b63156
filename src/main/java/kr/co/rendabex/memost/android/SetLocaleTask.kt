package kr.co.rendabex.memost.android

/** `setLocale` — passes the language tag to the app, capturing any failure. */
class SetLocaleTask(
    private val model: AppModel,
    private val tag: String,
) {
    /**
     * Failures from setLocale come back as a failed Result, never thrown.
     */
    suspend fun run(): Result<Unit> = runCatching { model.app.setLocale(tag) }
}
