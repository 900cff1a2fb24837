/*
 * GradeInfoModel reads wealth_level from a JSON string and falls back to 0 when the text is not a
 * number or the key is absent. Icon entries are mapped with their icon_small field.
 */
package com.albevo.sdk.business.business.live.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class GradeInfoModelTest {

    private static GradeInfoModel parse(String json) {
        return new Gson().fromJson(json, GradeInfoModel.class);
    }

    @Test
    public void wealthLevelIsReadFromItsTextAndFallsBackToZero() {
        GradeInfoModel grade = parse("{\"wealth_level\":\"12\",\"icon\":[{\"icon_small\":\"s.png\"}]}");
        assertEquals(12, grade.getWealthLevel().intValue());
        assertEquals("s.png", grade.getIcon().get(0).getIconSmall());

        // abc is not numeric, so the getter returns 0 instead of throwing.
        assertEquals(0, parse("{\"wealth_level\":\"abc\"}").getWealthLevel().intValue());
        assertEquals(0, parse("{}").getWealthLevel().intValue());
    }
}
