/*
 * A popup sample is parsed with Gson, checking the fields whose JSON types differ from the Java
 * ones. link_type given as a quoted string becomes the int 300, probability keeps its fraction,
 * and congratulate_guide_type given as the number 1 is read into a string field.
 */
package com.albevo.sdk.business.repository.h5.data;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class VideoOverWindowEntityTest {

    @Test
    public void documentedSampleParsesWithFractionalProbabilityAndQuotedLinkType() {
        String json = "{\"button1\":{\"txt\":\"去看看\",\"button_link\":\"http://xxxxxx\",\"link_type\":\"300\"},"
                + "\"button2\":{\"probability\":0.9,\"txt\":\"再看一个\",\"task_id\":\"ggg\",\"task_type\":\"ad\","
                + "\"link_type\":5,\"congratulate_guide_type\":1,\"third_part_name\":\"\"}}";

        VideoOverWindowEntity entity = new Gson().fromJson(json, VideoOverWindowEntity.class);

        assertEquals(300, entity.button1.linkType);
        assertEquals(0.9f, entity.button2.probability, 0f);
        assertEquals("ggg", entity.button2.taskId);
        assertEquals("1", entity.button2.congratulateGuideType);
    }
}
