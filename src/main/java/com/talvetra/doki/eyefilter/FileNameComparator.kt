/*
 * Orders files by name as plain strings, so "10.png" precedes "2.png".
 */
package com.talvetra.doki.eyefilter

import java.io.File

class FileNameComparator: Comparator<File> {
    override fun compare(lhs: File, rhs: File) = compareValues(lhs.name, rhs.name)
}
