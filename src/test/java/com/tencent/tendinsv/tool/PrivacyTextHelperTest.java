/*
 * Checks the default privacy sentence built by setupPrivacyText. The operator protocol name comes
 * first, each name is wrapped in 《》, and each of the three names gets its own ClickableSpan. The
 * app protocols come from the UIConfig builder, while the operator name and URL are passed
 * directly.
 */
package com.tencent.tendinsv.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTextHelperTest {

    @Test
    public void defaultTextPutsOperatorProtocolFirstAndMakesEachNameClickable() {
        Context context = RuntimeEnvironment.getApplication();
        TenDINsvUIConfig config = new TenDINsvUIConfig.Builder()
                .setAppPrivacyOne("用户协议", "https://agreements.example/user")
                .setAppPrivacyTwo("隐私政策", "https://agreements.example/privacy")
                .build();
        TextView tv = new TextView(context);
        View protocolView = new View(context);
        protocolView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));

        PrivacyTextHelper.setupPrivacyText(config, context, tv, "认证服务条款", "用户协议", "隐私政策", null,
                "https://operator.example", null, null, null, Color.BLUE, Color.GRAY, protocolView, -1, 0, -1, "page");

        String text = tv.getText().toString();
        assertTrue(text, text.startsWith("同意《认证服务条款》和《用户协议》、《隐私政策》并授权"));
        Spanned spanned = (Spanned) tv.getText();
        ClickableSpan[] spans = spanned.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(3, spans.length);
        // The span at index 1 is expected to cover the first app protocol with its brackets, not
        // just the bare name.
        assertEquals("《用户协议》", text.substring(spanned.getSpanStart(spans[1]), spanned.getSpanEnd(spans[1])));
    }
}
