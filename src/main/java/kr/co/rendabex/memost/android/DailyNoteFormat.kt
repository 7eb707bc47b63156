package kr.co.rendabex.memost.android

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale

/**
 * Daily Note title formatting. Date-only, locale-aware: a user picks one of 4 patterns per
 * language bucket (ko/ja/en, from the effective locale = the settings override or the device
 * locale). [parseAnyTitle] detects over all known patterns so titles written under any bucket
 * can be read back.
 */
object DailyNoteFormat {

    /** Frontmatter key holding a Daily Note's ISO day (`YYYY-MM-DD`) — the link to the
     *  calendar day, independent of how the title is formatted. */
    const val ASSIGNED_DATE_KEY = "daily_date"

    /**
     * Index 0 is each bucket's default. "yyyy-MM-dd" appears in all three, so it parses under KO
     * first.
     */
    val KO = listOf("yyyy년 M월 d일", "yyyy년 M월 d일 EEEE", "yyyy-MM-dd", "yyyy. M. d.")
    val JA = listOf("yyyy年M月d日", "yyyy年M月d日 EEEE", "yyyy-MM-dd", "yyyy/M/d")
    val EN = listOf("MMMM d, yyyy", "EEEE, MMMM d, yyyy", "yyyy-MM-dd", "M/d/yyyy")

    /** The effective locale for rendering: the settings override (a BCP-47 tag like
     *  "ko"/"en"/"ja") when set, else the device locale. */
    fun resolvedLocale(override: String): Locale =
        if (override.isBlank()) Locale.getDefault() else Locale.forLanguageTag(override)

    /** The language bucket's 4 options; any language other than ko/ja uses the en bucket. */
    fun options(locale: Locale): List<String> = when (locale.language) {
        "ko" -> KO
        "ja" -> JA
        else -> EN
    }

    /** The effective pattern: an empty stored string resolves to the locale's first option. */
    fun resolvedPattern(stored: String, locale: Locale): String =
        if (stored.isEmpty()) options(locale)[0] else stored

    /** Format a Daily Note's date for display (the title). */
    fun format(day: LocalDate, pattern: String, locale: Locale): String =
        // Languages in the en bucket render in US English, the locale parseAnyTitle reads them in.
        SimpleDateFormat(pattern, if (options(locale) == EN) Locale.US else locale).format(day.toDate())

    /** The Daily Note title for [day] using the stored locale override and date format. */
    fun title(day: LocalDate, settings: SettingsStore): String {
        // A blank override falls back to the device locale. For example, "ja" with an empty stored
        // format renders 2025-03-05 as "2025年3月5日".
        val locale = resolvedLocale(settings.localeOverride)
        return format(day, resolvedPattern(settings.dailyNoteDateFormat, locale), locale)
    }

    /** Parse a Daily title back to its date by trying every known ko/ja/en pattern (not just
     *  the active locale's options). Strict (`isLenient = false`) so a slightly-off title
     *  (e.g. `2025-02-30`) doesn't roll over. */
    fun parseAnyTitle(title: String): LocalDate? {
        // Locale.US makes English month and weekday names parse regardless of the device locale.
        for ((pats, loc) in listOf(KO to Locale.KOREAN, JA to Locale.JAPANESE, EN to Locale.US)) {
            for (pat in pats) {
                val f = SimpleDateFormat(pat, loc).apply { isLenient = false }
                val pos = ParsePosition(0)
                // With a ParsePosition, a failed parse returns null instead of throwing. A parse
                // may also stop early, e.g. "2025-03-05 notes" matches only its first 10
                // characters.
                val d = f.parse(title, pos)
                // require a full-string match.
                if (d != null && pos.index == title.length) return fromDate(d)
            }
        }
        // No pattern matched the whole title.
        return null
    }

    /** A day's ISO `YYYY-MM-DD` — the `daily_date` frontmatter value. */
    fun isoString(day: LocalDate): String = day.toString()

    /** Parse the ISO `YYYY-MM-DD` back to a day; `null` on malformed input. */
    fun fromIso(iso: String): LocalDate? = runCatching { LocalDate.parse(iso) }.getOrNull()

    /**
     * Both conversions use the same system zone, so format then parseAnyTitle gives back the same
     * day.
     */
    private fun LocalDate.toDate(): Date = Date.from(atStartOfDay(ZoneId.systemDefault()).toInstant())
    private fun fromDate(d: Date): LocalDate = d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
}
