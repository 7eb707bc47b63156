package kr.co.rendabex.memost.android

/** 검색 결과 선택 인덱스의 순수 계산 — 클램프 이동 + 확정 인덱스. */
object SearchSelection {
    /** 선택 인덱스를 delta 만큼 옮겨 `[0, count-1]` 로 고정. count ≤ 0 이면 0. */
    fun move(index: Int, delta: Int, count: Int): Int = if (count <= 0) 0
        else (index + delta).coerceIn(0, count - 1)
    /**
     * 확정(submit)할 선택 인덱스 — 선택을 현재 항목 수에 맞춰 `count-1` 이하로 제한한다.
     * 비어 있으면 null → 호출부가 무시한다.
     */
    fun submitIndex(index: Int, count: Int): Int? = if (count <= 0) null else kotlin.math.min(index, count - 1)
}
