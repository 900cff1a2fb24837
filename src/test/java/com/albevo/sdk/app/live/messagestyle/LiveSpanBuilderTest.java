/*
 * Parses protocol messages from JSON with Gson and checks the text that LiveSpanBuilder builds for
 * doll machine and treasure box results.
 */
package com.albevo.sdk.app.live.messagestyle;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.albevo.sdk.business.business.live.model.protocol.ProtocolDollMachineModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolTreasureBoxModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveSpanBuilderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dollMachineMessageSeparatesTheGiftsOnlyBetweenThem() {
        ProtocolDollMachineModel model = new Gson().fromJson(
                "{\"userName\":\"小明\",\"dollMachineGifts\":[{\"name\":\"熊\",\"count\":2},{\"name\":\"兔\",\"count\":1}]}",
                ProtocolDollMachineModel.class);

        SpannableStringBuilder text = LiveSpanBuilder.dollMachineDrawText(app, model);

        // Each gift renders as name, x, count and a space, and the separator 、 goes only between
        // gifts, so 熊x2 followed by 兔x1 gives 熊x2 、兔x1 with nothing after the last gift's space.
        assertEquals("小明抽中了熊x2 、兔x1 ", text.toString());
        // The span over the first character belongs to the user's name, and its colour is what is
        // asserted.
        ForegroundColorSpan nameSpan = text.getSpans(0, 1, ForegroundColorSpan.class)[0];
        assertEquals(0xFF4FFEFF, nameSpan.getForegroundColor());
    }

    @Test
    public void treasureBoxMessageListsEveryGiftAfterTheBoxName() {
        ProtocolTreasureBoxModel model = new Gson().fromJson(
                "{\"userName\":\"阿花\",\"boxName\":\"黄金宝箱\",\"treasureGifts\":[{\"name\":\"玫瑰\",\"count\":3}]}",
                ProtocolTreasureBoxModel.class);

        // A single gift follows the box name with no separator, keeping its trailing space.
        assertEquals("恭喜阿花参与黄金宝箱获得玫瑰x3 ", LiveSpanBuilder.treasureBoxText(app, model).toString());
    }
}
