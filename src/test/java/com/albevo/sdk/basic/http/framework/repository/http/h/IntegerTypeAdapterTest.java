/*
 * IntegerTypeAdapter is checked on int fields. A numeric string such as 12 parses to its value,
 * and an empty string or a JSON null becomes 0. A fractional number such as 1.5 makes Gson throw
 * JsonSyntaxException instead of being truncated.
 */
package com.albevo.sdk.basic.http.framework.repository.http.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;

public class IntegerTypeAdapterTest {

    /**
     * Both fields are primitive ints, so the adapter registered for int.class applies to each.
     */
    static class Counts {
        int fansNum;
        int likeNum;
    }

    @Test
    public void intFieldsTakeStringsAndEmptyOrNullAsZeroButRejectFractions() {
        // Registered for int fields as the API client's converter does.
        Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntegerTypeAdapter()).create();

        Counts counts = gson.fromJson("{\"fansNum\":\"12\",\"likeNum\":\"\"}", Counts.class);
        assertEquals(12, counts.fansNum);
        assertEquals(0, counts.likeNum);
        assertEquals(0, gson.fromJson("{\"fansNum\":null,\"likeNum\":3}", Counts.class).fansNum);
        assertThrows(JsonSyntaxException.class, () -> gson.fromJson("{\"fansNum\":1.5}", Counts.class));
    }
}
