/*
 * Stand-in for the Qiyu/NetEase IM SDK's thesaurus entry (com.qiyukf.unicorn:unicorn), not served
 * here. One entry of the "thesaurus" array: {"type": n, "words": [{"content": "...", "match": 1|2}]};
 * match 1 is a literal word, 2 a regular expression. The constructor files each word under the
 * entry's type (1, 2 or 3) in the list given for that type.
 */
package com.qiyukf.nimlib.antispam;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ThesaurusEntry {

    private final int type;

    public ThesaurusEntry(JSONObject item, List<Word> typeOneWords, List<Word> typeTwoWords, List<Word> typeThreeWords) {
        type = item.optInt("type");
        List<Word> target = type == 1 ? typeOneWords : type == 2 ? typeTwoWords : type == 3 ? typeThreeWords : null;
        JSONArray words = item.optJSONArray("words");
        if (target == null || words == null) {
            return;
        }
        for (int i = 0; i < words.length(); i++) {
            JSONObject word = words.optJSONObject(i);
            if (word != null) {
                target.add(new Word(type, word.optString("content"), word.optInt("match", 1)));
            }
        }
    }

    public int getType() {
        return type;
    }

    public static final class Word {
        private final int type;
        private final String content;
        private final int matchType;

        Word(int type, String content, int matchType) {
            this.type = type;
            this.content = content;
            this.matchType = matchType;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public int getMatchType() {
            return matchType;
        }
    }
}
