package kr.co.rendabex.memost.android

/** Shows [message] in the snackbar. */
fun AppModel.notify(message: String) {
    toast.value = message
}
