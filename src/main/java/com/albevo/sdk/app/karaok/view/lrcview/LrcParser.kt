/*
 * Turns raw LRC text lines into time-sorted LrcLine entries, one entry per time tag, with all tags
 * of a line sharing the text after its last tag.
 */
package com.albevo.sdk.app.karaok.view.lrcview

/** One lyric line and the time, in ms from the song's start, at which it is sung. */
data class LrcLine(val time: Long, val text: String)

/**
 * Reads LRC lines ("[mm:ss.xx]text"; a line may carry several time tags). Lines without a time tag,
 * such as "[ti:...]" headers, are skipped; the result is ordered by time.
 */
object LrcParser {
    /**
     * Minutes of any width, one or two second digits, then an optional fraction of one to three
     * digits after "." or ":".
     */
    private val TIME_TAG = Regex("""\[(\d+):(\d{1,2})(?:[.:](\d{1,3}))?]""")

    fun parse(lines: List<String>?): List<LrcLine> {
        val result = ArrayList<LrcLine>()
        lines?.forEach { line ->
            val tags = TIME_TAG.findAll(line).toList()
            if (tags.isEmpty()) return@forEach
            // "[00:01.50][00:10.5]Hi" gives entries at 1500 ms and 10500 ms, both with text "Hi".
            val text = line.substring(tags.last().range.last + 1).trim()
            for (tag in tags) {
                val (min, sec, frac) = tag.destructured
                // "xx" is hundredths and "xxx" thousandths of a second.
                val ms = when (frac.length) {
                    0 -> 0L
                    1 -> frac.toLong() * 100
                    2 -> frac.toLong() * 10
                    else -> frac.toLong()
                }
                // "[01:02.5]" gives 60000 + 2000 + 500 = 62500 ms.
                result.add(LrcLine(min.toLong() * 60_000 + sec.toLong() * 1000 + ms, text))
            }
        }
        // sortBy is stable, so entries with equal times keep their input order.
        result.sortBy { it.time }
        return result
    }
}
