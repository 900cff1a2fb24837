/*
 * Shows a reusable two-button alert whose title, body and button labels are supplied by the
 * caller. setTexts and setContentCentered store the texts and the centering flag, and onCreate
 * applies them to the views. Either button dismisses the dialog, runs its listener and then
 * reports the tap to Sensors Data.
 */
package com.albevo.live.player.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.live.R;
import com.albevo.sdk.app.dialog.BaseDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommonAlertDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;

    /**
     * These are read only in onCreate, so set them before the first show; later changes are not
     * pushed to the views. A null value leaves its view empty.
     */
    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    /**
     * False by default, which leaves the content's gravity as the layout defines it.
     */
    private boolean contentCentered;

    private final View.OnClickListener negativeListener;
    private final View.OnClickListener positiveListener;

    public CommonAlertDialog(Context context, @NonNull View.OnClickListener negativeListener, @NonNull View.OnClickListener positiveListener) {
        super(context);
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
    }

    @SensorsDataInstrumented
    private void onPositiveClick(View v) {
        // The listener runs after dismissal, so this dialog is already closed when it runs.
        dismiss();
        if (positiveListener != null) {
            positiveListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onNegativeClick(View v) {
        dismiss();
        if (negativeListener != null) {
            negativeListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setTexts(String title, String content, String cancelText, String confirmText) {
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public void setContentCentered(boolean contentCentered) {
        this.contentCentered = contentCentered;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_alert);
        setCanceledOnTouchOutside(false);
        // The back key is consumed on release and outside taps are ignored, so only the two
        // buttons can close this dialog.
        setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP);
        titleView = findViewById(R.id.agreement_title);
        contentView = findViewById(R.id.agreement_content);
        confirmView = findViewById(R.id.agreement_button);
        confirmView.setOnClickListener(this::onPositiveClick);
        cancelView = findViewById(R.id.agreement_cancel);
        cancelView.setOnClickListener(this::onNegativeClick);
        titleView.setText(title);
        contentView.setText(content);
        if (contentCentered) {
            contentView.setGravity(Gravity.CENTER);
        }
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
    }
}
