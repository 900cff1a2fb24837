/*
 * Shows a dialog that presents the user and privacy agreements and cannot be closed by back or
 * outside taps. onCreate builds the body text with two tappable links, which open the agreement
 * pages in an in-app web screen, followed by a list of tips. Confirm dismisses the dialog and then
 * runs the required confirm listener. Cancel only hides it and then runs the optional cancel
 * listener. Each button and link tap is also reported to Sensors Data analytics.
 */
package com.albevo.live.player.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.albevo.live.R;
import com.albevo.live.player.web.SimpleWebActivity;
import com.albevo.sdk.app.dialog.BaseDialog;
import com.albevo.sdk.basic.utils.SpanUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AgreementDialog extends BaseDialog {

    /**
     * Runs after the dialog has been dismissed and receives the clicked button view.
     */
    private final View.OnClickListener confirmListener;
    /**
     * Optional; if it is never set, cancel just hides the dialog.
     */
    private View.OnClickListener cancelListener;

    public AgreementDialog(Context context, @NonNull View.OnClickListener confirmListener) {
        super(context);
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_dialog_v2);
        setCanceledOnTouchOutside(false);
        // Consuming the back key on release stops the dialog's own back handling. Together with
        // the outside-touch setting, this means only the two buttons can close it.
        setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP);
        findViewById(R.id.agreement_button).setOnClickListener(this::onConfirmClick);
        findViewById(R.id.agreement_cancel).setOnClickListener(this::onCancelClick);
        TextView contentView = findViewById(R.id.agreement_content);
        SpanUtils spanUtils = new SpanUtils();
        // The first paragraph chains plain strings with two clickable spans, one for the user
        // agreement and one for the privacy agreement. Tips two through nine follow, separated by
        // line breaks.
        spanUtils.append(getContext().getString(R.string.agreement_dialog_v2_tip1))
                .append(getContext().getString(R.string.agreement_dialog_v2_tip1_1))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        // Opens the user agreement page in SimpleWebActivity, which receives the
                        // address under the url extra.
                        Intent intent = new Intent(context, SimpleWebActivity.class);
                        intent.putExtra("url", "https://h5.example/user-agreement");
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Replaces the default link look with a fixed color, an underline and fake
                        // bold text.
                        ds.setColor(ContextCompat.getColor(context, R.color.color_5480B1));
                        ds.setUnderlineText(true);
                        ds.setFakeBoldText(true);
                    }
                })
                .append(getContext().getString(R.string.agreement_dialog_v2_tip1_3))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        // Same handling as the first link, but it opens the privacy agreement
                        // page.
                        Intent intent = new Intent(context, SimpleWebActivity.class);
                        intent.putExtra("url", "https://h5.example/privacy-agreement");
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(context, R.color.color_5480B1));
                        ds.setUnderlineText(true);
                        ds.setFakeBoldText(true);
                    }
                })
                .append(getContext().getString(R.string.agreement_dialog_v2_tip1_4))
                .appendLine()
                .append(getContext().getString(R.string.agreement_dialog_v2_tip2)).appendLine()
                .append(getContext().getString(R.string.agreement_dialog_v2_tip3)).appendLine()
                .append(getContext().getString(R.string.agreement_dialog_v2_tip4)).appendLine()
                .append(getContext().getString(R.string.agreement_dialog_v2_tip5)).appendLine()
                .append(getContext().getString(R.string.agreement_dialog_v2_tip6)).appendLine()
                .append(getContext().getString(R.string.agreement_dialog_v2_tip7)).appendLine()
                .append(getContext().getString(R.string.agreement_dialog_v2_tip8)).appendLine()
                .append(getContext().getString(R.string.agreement_dialog_v2_tip9))
            ;
        contentView.setText(spanUtils.create());
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        // The transparent highlight hides the tint normally drawn over a tapped link.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        // Dismissing first means the confirm listener runs with the dialog already closed.
        dismiss();
        if (confirmListener != null) {
            confirmListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        // hide() keeps the dialog created, so a later show() redisplays it without running
        // onCreate again, unlike the dismiss() used by confirm.
        hide();
        if (cancelListener != null) {
            cancelListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
