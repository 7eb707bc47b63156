package kr.co.rendabex.memost.android

/** A granted join needs no more host discovery: the granting device is known. */
fun AppModel.onGranted() {
    stopJoinDiscovery()
}
