/*
 * Holds the two buttons of a window, each read by Gson into a ButtonBean. Both buttons share one
 * type, so fields that do not apply to a button stay null or zero. Callers must null-check button1
 * and button2, since either stays null when its key is missing.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class VideoOverWindowEntity implements Entity {

    private static final long serialVersionUID = -2413998398119254276L;

    /**
     * button1 : {"txt":"去看看","button_link":"http://xxxxxx","link_type":"300"}
     * button2 : {"probability":0.9,"txt":"再看一个","task_id":"ggg","task_type":"ad","link_type":5,"congratulate_guide_type":1,"third_part_name":""}
     */

    @SerializedName("button1")
    public ButtonBean button1;
    /**
     * Uses the same class as button1, so the same absent-field defaults apply.
     */
    @SerializedName("button2")
    public ButtonBean button2;

    public static class ButtonBean implements Entity {

        private static final long serialVersionUID = -2096103539511566806L;

        /**
         * probability : 0.9
         * txt : 再看一个
         * task_id : ggg
         * task_type : ad
         * link_type : 5
         * congratulate_guide_type : 1
         * third_part_name :
         */

        @SerializedName("txt")
        public String txt;
        @SerializedName("button_link")
        public String buttonLink;
        /**
         * The button1 sample sends "300" in quotes; Gson parses the quoted number into the int
         * 300. Non-numeric text fails the parse.
         */
        @SerializedName("link_type")
        public int linkType;
        /**
         * 用户在看激励项以后点击再承担的概率
         */
        @SerializedName("probability")
        public float probability;
        /**
         * 任务id
         */
        @SerializedName("task_id")
        public String taskId;
        @SerializedName("third_part_name")
        public String thirdPartName;
        @SerializedName("task_type")
        public String taskType;
        /**
         * Kept as a String although the sample sends 1, so it arrives as "1".
         */
        @SerializedName("congratulate_guide_type")
        public String congratulateGuideType;
    }
}
