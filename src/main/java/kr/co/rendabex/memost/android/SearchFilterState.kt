package kr.co.rendabex.memost.android

/** 검색 필터 상태: 대상 필드, 폴더, 날짜 범위. */
data class SearchFilterState(
    val field: SearchField = SearchField.TITLE_AND_BODY,
    val folderId: String? = null,
    val range: SearchDateRange = SearchDateRange.Any,
    val resultType: SearchResultType = SearchResultType.Both,
) {
    /** 모든 필터가 기본값인지. */
    val isDefault: Boolean
        get() = this.field == SearchField.TITLE_AND_BODY && folderId == null &&
            range == SearchDateRange.Any && resultType == SearchResultType.Both
}
