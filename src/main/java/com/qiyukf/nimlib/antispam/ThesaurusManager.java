/*
 * Loads a JSON thesaurus file into a static list of Thesaurus objects and filters text through
 * them. load joins the file's lines and hands them to parse, which groups words by entry type 1, 2
 * or 3 through ThesaurusEntry. parse then builds one Thesaurus per type in first-seen order,
 * publishes the list and opens the latch. filter may wait briefly for that load, then returns the
 * first thesaurus result, or a type 0 result with the input text.
 */
package com.qiyukf.nimlib.antispam;

import android.text.TextUtils;

import com.qiyukf.nimlib.log.core.base.NimLog;
import com.qiyukf.nimlib.sdk.msg.model.LocalAntiSpamResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThesaurusManager {
    private static long startTime;
    private static CountDownLatch latch;
    private static volatile List<Thesaurus> thesauruses = new ArrayList<>();
    private static boolean loaded = false;

    public static void load(File file) {
        // A fresh latch and empty list are set before reading, so filter calls made during loading
        // see no thesauruses and wait on this latch.
        latch = new CountDownLatch(1);
        thesauruses = new ArrayList<>();
        startTime = System.currentTimeMillis();

        FileReader fr;
        BufferedReader br;
        StringBuffer strBuf = new StringBuffer();
        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            String line;
            // Lines are joined without line breaks, which the JSON parser accepts between tokens.
            while ((line = br.readLine()) != null) {
                strBuf.append(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String content = strBuf.toString();
        // An empty or unreadable file returns here without counting down the latch, so while
        // loaded is false each filter call waits its full timeout.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        parse(content);
    }

    private static void parse(String str) {
        try {
            JSONArray array = new JSONObject(str).optJSONArray("thesaurus");
            if (array == null) {
                return;
            }
            List<ThesaurusEntry.Word> typeThreeWords = new ArrayList();
            List<ThesaurusEntry.Word> typeTwoWords = new ArrayList();
            List<ThesaurusEntry.Word> typeOneWords = new ArrayList();
            List<Integer> types = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    // The three word lists are passed to each entry's constructor, and the
                    // per-type thesauruses built below read from those same lists.
                    ThesaurusEntry entry = new ThesaurusEntry(item, typeOneWords, typeTwoWords, typeThreeWords);
                    // Each distinct type is recorded once in first-seen order, which sets the
                    // order in which filter tries the thesauruses.
                    if (!types.contains(Integer.valueOf(entry.getType()))) {
                        types.add(Integer.valueOf(entry.getType()));
                    }
                }
            }
            List<Thesaurus> built = new ArrayList<>();
            // Types other than 1, 2 and 3 get no thesaurus.
            for (Integer type : types) {
                if (type == 1) {
                    built.add(new Thesaurus(type, typeOneWords));
                } else if (type == 2) {
                    built.add(new Thesaurus(type, typeTwoWords));
                } else if (type == 3) {
                    built.add(new Thesaurus(type, typeThreeWords));
                }
            }
            // The volatile field is assigned only once the list is complete, so readers see either
            // the empty list set by load or the full new one.
            thesauruses = built;
            latch.countDown();
            loaded = true;
            StringBuilder message = new StringBuilder("load thesaurus cost time = ");
            message.append(System.currentTimeMillis() - startTime);
            NimLog.info(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static LocalAntiSpamResult filter(String str, String replacement) {
        if (!loaded && latch != null) {
            try {
                // Waits up to 100 ms for a load in progress; on timeout it filters with whatever
                // list is present, which may be empty.
                latch.await(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        for (Thesaurus thesaurus : thesauruses) {
            LocalAntiSpamResult result = thesaurus.filter(str, replacement);
            if (result != null) {
                return result;
            }
        }
        // No thesaurus matched, or none was loaded, so the result is type 0 with the original
        // text.
        return new LocalAntiSpamResult(0, str);
    }
}
