/*
 * Loads a word list from a temporary JSON file into ThesaurusManager and filters text with it. A
 * word with match 1 is taken literally, and one with match 2 as a regular expression. Every hit is
 * replaced with the given mark, and the result carries the word list's type. When nothing matches,
 * the type is 0 and the text is unchanged.
 */
package com.qiyukf.nimlib.antispam;

import static org.junit.Assert.assertEquals;

import com.qiyukf.nimlib.sdk.msg.model.LocalAntiSpamResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThesaurusManagerTest {

    @Test
    public void literalWordsAreEscapedAndRegexWordsMatchAsPatterns() throws Exception {
        File file = File.createTempFile("thesaurus", ".json");
        Files.write(file.toPath(), ("{\"thesaurus\":[{\"type\":1,\"words\":["
                + "{\"content\":\"a.b\",\"match\":1},{\"content\":\"ba+d\",\"match\":2}]}]}")
                .getBytes(StandardCharsets.UTF_8));
        ThesaurusManager.load(file);

        LocalAntiSpamResult literal = ThesaurusManager.filter("xa.by baaad", "*");
        assertEquals(1, literal.getType());
        // a.b in xa.by becomes a mark, leaving x*y. ba+d matches all of baaad, so the whole word
        // becomes one mark.
        assertEquals("x*y *", literal.getContent());

        // "." of a literal word is no wildcard, so "axb" passes untouched.
        LocalAntiSpamResult clean = ThesaurusManager.filter("axb", "*");
        assertEquals(0, clean.getType());
        assertEquals("axb", clean.getContent());
    }
}
