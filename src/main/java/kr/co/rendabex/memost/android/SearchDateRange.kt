package kr.co.rendabex.memost.android

import java.time.LocalDate

/** 검색 날짜 범위 필터. */
sealed class SearchDateRange {
    /**
     * No date restriction. This is SearchFilterState's default range.
     */
    object Any : SearchDateRange()
    /** 특정 날 [day] 하루. */
    data class On(val day: LocalDate) : SearchDateRange()
    /** [from]부터 [to]까지. */
    data class Between(val from: LocalDate, val to: LocalDate) : SearchDateRange()
}
