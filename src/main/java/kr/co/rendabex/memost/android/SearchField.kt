package kr.co.rendabex.memost.android

/** 검색 대상 필드: 제목+본문 또는 제목만. */
enum class SearchField {
    /**
     * The default field, which SearchFilterState.isDefault compares against.
     */
    TITLE_AND_BODY,
    TITLE_ONLY,
}
