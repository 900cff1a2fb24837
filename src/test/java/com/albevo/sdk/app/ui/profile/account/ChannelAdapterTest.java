/*
 * Checks how ChannelAdapter selects a payment channel, which it records on each model's selected
 * flag. setItems preselects the channel with payment method WeixinMobileApp. A tap then moves the
 * single selection, and getSelectedChannel returns the selected model.
 */
package com.albevo.sdk.app.ui.profile.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.albevo.sdk.business.business.live.model.PayChannelModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterTest {

    private static PayChannelModel channel(String method) {
        PayChannelModel model = new PayChannelModel();
        model.setPaymentMethod(method);
        return model;
    }

    @Test
    public void weChatIsPreselectedAndATapMovesTheOneSelection() {
        ChannelAdapter adapter = new ChannelAdapter(RuntimeEnvironment.getApplication());
        PayChannelModel alipay = channel("AlipayMobileApp");
        PayChannelModel weChat = channel("WeixinMobileApp");
        // WeChat is placed second, so the preselection cannot come from simply taking index 0; the
        // ArrayList makes the list mutable.
        List<PayChannelModel> list = new ArrayList<>(List.of(alipay, weChat));
        adapter.setItems(list);
        assertTrue(weChat.isSelected());
        assertFalse(alipay.isSelected());
        assertSame(weChat, adapter.getSelectedChannel());

        // The click handler is called directly with a plain View and position 0, without laying
        // out any rows.
        adapter.onItemClick(new View(RuntimeEnvironment.getApplication()), alipay, 0);
        assertTrue(alipay.isSelected());
        assertFalse(weChat.isSelected());
        assertSame(alipay, adapter.getSelectedChannel());
    }
}
