package kr.co.rendabex.memost.android

/*
 * 사이드바가 붙잡아 두는 페이지. [nav]와 페이지 밖의 [route]를 함께 보관한다.
 * [state]는 불투명 보관함이라 이 클래스는 페이지 타입을 모른다.
 */
internal class RetainedSidebarPage(
    val nav: Nav,
    val route: Route?,
    val state: Any,
)
