package kr.co.rendabex.memost.android

import java.util.Comparator

/** Orders files by their file name, not the whole path. */
class FileNameComparator<T> : Comparator<java.io.File> {
    /**
     * Only names are compared, so same-named files in different directories compare equal.
     */
    override fun compare(a: java.io.File, b: java.io.File): Int =
        compareValues(a.name, b.name)
}
