/*
 * The static destroy helper takes any mix of values and destroys each Disposable argument, plus
 * Disposable elements of lists, map values and other iterables, one level deep; nested containers
 * are not descended into, and null or other values are ignored.
 */
package uniffi.memost_ffi

/** Disposable と、それを含むコレクションを破棄するユーティリティ。 */
public interface Disposable {
    public fun destroy()
    public companion object {
        public fun destroy(vararg args: Any?) {
            for (arg in args) {
                when (arg) {
                    is Disposable -> arg.destroy()
                    is ArrayList<*> -> {
                        for (idx in arg.indices) {
                            val element = arg[idx]
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Map<*, *> -> {
                        // Only map values are checked; keys are never destroyed.
                        for (element in arg.values) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Iterable<*> -> {
                        for (element in arg) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    else -> {
                        // no-op
                    }
                }
            }
        }
    }
}
