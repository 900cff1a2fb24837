/*
 * Shows the feedback form: a text box capped at 300 characters, an optional contact field, an
 * optional reason picked from a bottom dialog, a support-contact row and a rotating banner of help
 * links. onCreate binds the views, reads the contact from AdviceManager and asks FeedbackPresenter
 * for banners, which come back through onBanner. The button and the toolbar menu both run the same
 * length check, then pass type, content and contact to the presenter. The presenter reports the
 * result through submitSuccess or submitError. Tapping outside a focused EditText hides the
 * keyboard.
 */
package com.albevo.player.v2.ui.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.player.R;
import com.albevo.player.v2.business.feedback.model.FeedbackBannerItem;
import com.albevo.player.v2.business.feedback.model.FeedbackModel;
import com.albevo.live.player.v2.common.manager.advice.AdviceManager;
import com.albevo.live.player.v2.common.manager.advice.AdviceModel;
import com.albevo.live.player.v2.utils.ClipboardOpener;
import com.albevo.live.player.web.WebLinkRouter;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.player.v2.ui.common.ToolbarActivity;
import com.albevo.player.v2.ui.feedback.dialog.FeedbackTypeFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.widget.banner.Banner;
import com.albevo.sdk.basic.utils.KeyboardUtils;
import com.albevo.sdk.basic.utils.SpanUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

import java.util.List;

public class FeedbackActivity extends ToolbarActivity implements View.OnClickListener, FeedbackView {

    /**
     * Intent extra naming the page that opened the form; it is read only when a banner is tapped,
     * for tracking.
     */
    private static final String KEY_FROM_PAGE = "fromPage";
    /**
     * Stays null until a reason is picked; while null, the submitted type is null.
     */
    private FeedbackModel.Reason selectedReason;
    /**
     * Support-contact data; it stays null when AdviceManager has no advice, which keeps the
     * contact row hidden.
     */
    private AdviceModel.FeedBackModel feedbackModel;

    private TextView submitView;
    private LinearLayout kefuLayout;
    private TextView kefuText;
    private EditText contactEdit;
    private EditText contentEdit;

    private Banner feedbackBanner;
    private View feedbackTypeLayout;
    private TextView selectTypeText;
    private TextView feedbackTypeText;
    /**
     * Kept so that repeated taps on the type row can check whether a dialog is still added.
     */
    private FeedbackTypeFragment typeFragment;

    public static Intent getIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    public static Intent getIntent(Context context, String from) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(KEY_FROM_PAGE, from);
        return intent;
    }


    @Override
    public int initLayout() {
        return R.layout.activity_albevo_feedback;
    }

    @Override
    public void onRefreshClick() {

    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new FeedbackPresenter(this)
        };
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.feedback_page_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        submitView = findViewById(R.id.tv_post);
        submitView.setOnClickListener(this);

        kefuLayout = findViewById(R.id.ll_kefu);
        kefuLayout.setOnClickListener(this);
        kefuText = findViewById(R.id.kefu);

        contentEdit = findViewById(R.id.edit_content);
        contentEdit.addTextChangedListener(contentWatcher);

        contactEdit = findViewById(R.id.edit_contact);
        feedbackBanner = findViewById(R.id.bannerFeedback);
        feedbackBanner.setOnBannerClickListener((Banner.OnBannerClickListener<Object>) this::onBannerItemClick);
        feedbackTypeText = findViewById(R.id.tvFeedbackType);
        selectTypeText = findViewById(R.id.tvSelectFeedbackType);
        feedbackTypeLayout = findViewById(R.id.rlFeedbackType);
        feedbackTypeLayout.setOnClickListener(this);

        if (AdviceManager.getInstance().getAdvice() != null) {
            feedbackModel = AdviceManager.getInstance().getAdvice().getFeedback();
        }
        // The row is shown only when a number exists, as the text followed by the number in bold
        // and the tip color. A GONE row takes no clicks, so openKefu only runs with a non-null
        // feedbackModel.
        if (feedbackModel != null && StringUtils.isNotEmpty(feedbackModel.getNumber())) {
            kefuLayout.setVisibility(View.VISIBLE);
            SpanUtils.with(kefuText).append(feedbackModel.getText())
                    .append(feedbackModel.getNumber())
                    .setForegroundColor(ContextCompat.getColor(this, R.color.feedback_num_tip))
                    .setBold().create();

        } else {
            kefuLayout.setVisibility(View.GONE);
        }

        findPresenter(FeedbackPresenter.class).loadBanners();

    }


    /**
     * Tracks the tap against the source page only when one was passed in. It then opens the link
     * of FeedbackBannerItem entries; other item types open nothing.
     */
    private void onBannerItemClick(Object object, View view, int position) {
        String fromPage = getIntent().getStringExtra(KEY_FROM_PAGE);
        if (StringUtils.isNotEmpty(fromPage)) {
            TrackReporter.trackElementPage(getString(R.string.track_element_feedback_faq), fromPage);
        }
        if (object instanceof FeedbackBannerItem) {
            FeedbackBannerItem pushBannerItem = (FeedbackBannerItem) object;
            String link = pushBannerItem.getLink();
            WebLinkRouter.openUrl(this, link);
        }
    }


    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Caps the text at 300 characters. Pasting 350 characters shows a toast, keeps the
            // first 300 and puts the cursor at the end. setText fires this watcher again, but 300
            // is not above the limit, so it stops there.
            if (s.length() > 300) {
                ToastUtils.show(FeedbackActivity.this, getString(R.string.feedback_too_long, 300));
                contentEdit.setText(s.toString().substring(0, 300));
                contentEdit.setSelection(300);
            }
        }
    };

    @Override
    protected int getMenuResId() {
        return R.menu.menu_commit;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_post:
                submit(false);
                break;
            case R.id.ll_kefu:
                openKefu();
                break;
            case R.id.rlFeedbackType:
                showFeedbackTypes();
                break;
            default:
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The commit item submits the same way as the button. Other items go to the base class,
        // and both paths are tracked.
        if (item.getItemId() == R.id.item_commit) {
            submit(true);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    private void openKefu() {
        ClipboardOpener.copyOrOpen(this, feedbackModel.getNumber(), feedbackModel.getLink());
    }

    private void submit(boolean fromMenu) {
        String content = contentEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();
        // Trimmed text shorter than 6 characters is rejected with a toast. For example, "  hello "
        // trims to 5 characters, so nothing is sent or tracked.
        if (StringUtils.isEmpty(content) || content.length() < 6) {
            ToastUtils.show(this, getString(R.string.feedback_too_short, 6));
            return;
        }
        // Tracking happens only after the length check passes and before the presenter call, so it
        // is recorded whether or not the send succeeds.
        TrackReporter.trackElementName(getString(R.string.track_element_submit_feedback));
        String type = selectedReason == null ? null : selectedReason.getType();
        findPresenter(FeedbackPresenter.class).submitFeedback(type, content, contact);
    }

    private void showFeedbackTypes() {
        // A new dialog is made only when none is added, so quick double taps do not stack two
        // copies. The listener is attached before the dialog is shown.
        if (typeFragment == null || !typeFragment.isAdded()) {
            typeFragment = FeedbackTypeFragment.newInstance();
            typeFragment.setListener(this::onReasonSelected);
            typeFragment.showDialog(this);
        }
    }

    /**
     * Swaps the placeholder for the chosen reason's text and closes the dialog. This relies on
     * typeFragment being the dialog that called back.
     */
    private void onReasonSelected(FeedbackModel.Reason reason) {
        selectedReason = reason;
        selectTypeText.setVisibility(View.GONE);
        feedbackTypeText.setVisibility(View.VISIBLE);
        feedbackTypeText.setText(reason.getText());
        typeFragment.dismiss();
    }

    @Override
    public void submitSuccess() {
        ToastUtils.show(this, getString(R.string.feedback_success));
        // The form closes only on success; on error it stays open with the user's text so they can
        // retry.
        finish();
    }

    @Override
    public void submitError(String message) {
        ToastUtils.show(this, getString(R.string.feedback_failed, message));
    }

    @Override
    public void onBanner(List<FeedbackBannerItem> data) {
        // The 6dp corner radius is converted to pixels for the current density, and the banner
        // flips every 3000 ms.
        feedbackBanner.setRoundCorner(DensityUtils.dpToPx(6.0F));
        feedbackBanner.setBannerItems(data);
        feedbackBanner.setFlipInterval(3000L);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked only on ACTION_DOWN, and the event is always passed on, so hiding the keyboard
        // never consumes the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                KeyboardUtils.hideSoftInput(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds; returns false with no focus or with a different focused view.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            //记录并获取了EditText的位置信息
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            // Right and bottom are exclusive, and the comparisons below are strict, so a touch
            // exactly on an edge counts as outside. With left 10 and width 100, both x = 10 and x
            // = 110 return true.
            int right = left + v.getWidth();
            //触点位于EditText之外时返回true
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }
}
