/*
 * Compiles the words of one type into regex patterns and filters text against them. The
 * constructor keeps only words whose type equals its own: each match type 2 word becomes its own
 * pattern, while match type 1 words are escaped and joined into alternation groups. flush compiles
 * that buffer whenever it reaches 1024 characters and once more at the end. filter runs each
 * pattern in list order, either reporting the first hit or replacing matches.
 */
package com.qiyukf.nimlib.antispam;

import android.text.TextUtils;

import com.qiyukf.nimlib.log.core.base.NimLog;
import com.qiyukf.nimlib.sdk.msg.model.LocalAntiSpamResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Thesaurus {
    private List<Pattern> patterns = new ArrayList<>();
    private int type;

    public Thesaurus(int type, List<ThesaurusEntry.Word> words) {
        this.type = type;
        StringBuilder sb = new StringBuilder(1152);
        try {
            Iterator<ThesaurusEntry.Word> it = words.iterator();
            while (it.hasNext()) {
                ThesaurusEntry.Word next = it.next();
                if (next.getType() == this.type) {
                    String word = next.getContent();
                    // match type 2 is a regular expression, 1 a literal word
                    if (next.getMatchType() == 2) {
                        List<Pattern> patternList = this.patterns;
                        // Empty regex words are skipped, and a word that fails to compile is
                        // logged and dropped without affecting the other patterns.
                        if (word.length() != 0) {
                            try {
                                patternList.add(Pattern.compile(word));
                            } catch (Exception e) {
                                NimLog.info("thesaurus pattern compile exception " + e);
                            }
                        }
                    } else if (next.getMatchType() == 1) {
                        // The length is checked before appending, so a chunk can pass 1024 by one
                        // group; for example, at 1030 characters the chunk is compiled and a new
                        // buffer started.
                        if (sb.length() >= 1024) {
                            StringBuilder fresh = new StringBuilder(1152);
                            flush(sb, this.patterns);
                            sb = fresh;
                        }
                        if (!TextUtils.isEmpty(word)) {
                            // escape regex metacharacters and join literal words into one alternation
                            sb.append("(");
                            sb.append(word.replace("\\", "\\\\").replace("*", "\\*").replace("+", "\\+").replace("|", "\\|").replace("{", "\\{").replace("}", "\\}").replace("(", "\\(").replace(")", "\\)").replace("^", "\\^").replace("$", "\\$").replace("[", "\\[").replace("]", "\\]").replace("?", "\\?").replace(",", "\\,").replace(".", "\\.").replace("&", "\\&"));
                            sb.append(")|");
                        }
                    }
                }
            }
            // Compiles the literal words left after the loop; an exception inside the loop skips
            // this, keeping only the patterns added so far.
            flush(sb, this.patterns);
        } catch (Exception e) {
            NimLog.info("load Thesaurus exception " + e);
        }
    }

    private static void flush(StringBuilder sb, List<Pattern> list) {
        int length = sb.length();
        if (length == 0) {
            return;
        }
        // Drops the trailing '|' so the alternation has no empty last branch, which would match at
        // every position.
        if (sb.charAt(length - 1) == '|') {
            sb.deleteCharAt(length - 1);
        }
        try {
            list.add(Pattern.compile(sb.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.delete(0, sb.length());
    }

    public final LocalAntiSpamResult filter(String text, String replacement) {
        if (text == null) {
            return null;
        }
        boolean matched = false;
        String result = text;
        for (Pattern pattern : this.patterns) {
            Matcher matcher = pattern.matcher(result);
            boolean find = matcher.find();
            if (find) {
                // With no replacement only a hit matters, so the text as it stands is returned at
                // the first matching pattern.
                if (replacement == null) {
                    return new LocalAntiSpamResult(this.type, result);
                }
                // replaceAll compiles the pattern source again, and later patterns run on the
                // already replaced text; in the replacement string, $ and \ have their regex
                // meaning.
                result = result.replaceAll(pattern.pattern(), replacement);
            }
            matched |= find;
        }
        // null means no pattern matched, letting the caller try the next thesaurus.
        if (matched) {
            return new LocalAntiSpamResult(this.type, result);
        }
        return null;
    }
}
