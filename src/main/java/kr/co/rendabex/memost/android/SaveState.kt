package kr.co.rendabex.memost.android

/** 저장 파이프라인의 상태 — [SavePipe]가 콜백으로 알려 준다. */
sealed class SaveState {
    /** 실패 중이던 문서가 모두 다시 저장되었다. */
    object Ok : SaveState()

    /** 문서 저장이 실패했다(재시도 소진 또는 영구 거부). */
    data class Failing(val message: String) : SaveState()

    /** 저장이 다른 변경과 병합되어 반영됐다. [conflicts]는 충돌 수. */
    data class Merged(val conflicts: UInt) : SaveState()
}
