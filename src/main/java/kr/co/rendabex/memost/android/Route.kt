package kr.co.rendabex.memost.android

// 내비게이션 경로.
sealed class Route {
    companion object {
        /**
         * Doc 위에 Doc, VaultInfo 위에 VaultInfo가 오면 스택 꼭대기를 교체한다.
         */
        fun replacesTop(top: Route, route: Route): Boolean =
            (top is Doc && route is Doc) || (top is VaultInfo && route is VaultInfo)

        /**
         * [route]를 [path]에 쌓은 새 스택. 꼭대기를 교체하는 쌍이면 맨 위만 바꾸고,
         * 꼭대기와 같은 경로면 스택을 그대로 둔다.
         */
        fun pushing(path: List<Route>, route: Route): List<Route> {
            val top = path.lastOrNull()
                ?: return path + route
            return when {
                // Other pairs are appended even when equal to the top, so Folder(null) twice
                // stacks two entries.
                !replacesTop(top, route) -> path + route
                // Example: [Dashboard, Doc("a")] plus Doc("b") gives [Dashboard, Doc("b")]; plus
                // Doc("a") keeps it unchanged.
                top == route -> path // 같은 경로면 그대로
                else -> path.dropLast(1) + route // 꼭대기만 교체
            }
        }
    }

    object Dashboard : Route()

    data class Folder(val id: String?) : Route()
    object Calendar : Route()
    object Todo : Route()
    object Trash : Route()
    object Graph : Route()
    data class Doc(val id: String) : Route()

    // tag가 null이면 전체 태그 화면.
    data class Tags(val tag: String? = null) : Route()

    data class VaultInfo(val vaultId: String) : Route()

    object Attachments : Route()
}
