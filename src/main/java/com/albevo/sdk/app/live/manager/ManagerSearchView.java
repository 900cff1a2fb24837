/*
 * Provides a search bar that shows either a read-only title or an editable field, plus optional
 * back, label, icon-label, clear and right-hand buttons. The constructor inflates the layout,
 * reads the ManagerSearchView styleable attributes and finds the child views. It then runs each
 * attribute through its public setter, which works only because the views were found first. Clicks
 * go through private handlers to listeners that callers may set later; a handler with no listener
 * set does nothing. A text watcher keeps the clear button visible only while the edit field has
 * text.
 */
package com.albevo.sdk.app.live.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.StringUtils;

public class ManagerSearchView extends LinearLayout {

    /**
     * Hold the last values given by the attributes or the setters; each setter updates both its
     * field and the views.
     */
    String rightText;
    String labelText;
    String hintText;
    boolean iconLabelEnabled;
    boolean backEnabled;
    boolean editEnabled;

    /**
     * titleView is shown when edit mode is off and editText when it is on; setEditMode switches
     * them.
     */
    TextView rightView;
    TextView labelView;
    View iconLabelView;
    View backView;
    View clearView;
    TextView titleView; // only view
    EditText editText; // edit enabled
    public String tag = "SearchView";

    private OnClickListener titleClickListener;
    private OnClickListener searchClickListener;
    private OnClickListener labelClickListener;
    SearchBackListener backListener;
    private TextView.OnEditorActionListener editorActionListener;

    /**
     * The handlers read the listener fields at click time, so listeners set after construction
     * still take effect.
     */
    private void onBackClick(View v) {
        if (backListener != null) {
            backListener.onBack();
        }
    }

    private void onTitleClick(View v) {
        if (titleClickListener != null) {
            titleClickListener.onClick(v);
        }
    }

    private void onSearchClick(View v) {
        if (searchClickListener != null) {
            searchClickListener.onClick(v);
        }
    }

    private void onLabelClick(View v) {
        if (labelClickListener != null) {
            labelClickListener.onClick(v);
        }
    }

    /**
     * Clearing the text fires the watcher, which then hides the clear button.
     */
    private void onClearClick(View v) {
        editText.setText("");
        editText.setSelection(0);
    }


    public ManagerSearchView(Context context) {
        this(context, null);
    }

    public ManagerSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ManagerSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.w_view_search, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ManagerSearchView);
        if (ta != null) {
            rightText = ta.getString(R.styleable.ManagerSearchView_searchRight);
            labelText = ta.getString(R.styleable.ManagerSearchView_searchLabel);
            iconLabelEnabled = ta.getBoolean(R.styleable.ManagerSearchView_searchIconLabel, false);
            hintText = ta.getString(R.styleable.ManagerSearchView_searchHint);
            backEnabled = ta.getBoolean(R.styleable.ManagerSearchView_searchBack, false);
            editEnabled = ta.getBoolean(R.styleable.ManagerSearchView_searchEdit, false);
            ta.recycle();
        }

        editText = findViewById(R.id.w_v_edit);
        iconLabelView = findViewById(R.id.v_icon_label);
        titleView = findViewById(R.id.w_v_title);
        rightView = findViewById(R.id.w_v_right);
        labelView = findViewById(R.id.w_v_label);
        backView = findViewById(R.id.w_v_back);
        clearView = findViewById(R.id.w_v_clear);

        // The icon label's visibility is set only here, from the attribute.
        iconLabelView.setVisibility(iconLabelEnabled ? VISIBLE : GONE);

        backView.setOnClickListener(this::onBackClick);
        titleView.setOnClickListener(this::onTitleClick);
        rightView.setOnClickListener(this::onSearchClick);
        labelView.setOnClickListener(this::onLabelClick);
        clearView.setOnClickListener(this::onClearClick);
        editText.setOnClickListener(v -> {
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // getContent gives "" when the Editable is null, so missing or empty text hides
                // the clear button.
                if (TextUtils.isEmpty(getContent())) {
                    clearView.setVisibility(GONE);
                } else {
                    clearView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setOnEditorActionListener(editorActionListener);

        // Each setter applies one attribute value to the views found above.
        setHint(hintText);
        setLabel(labelText);
        setBackVisible(backEnabled);
        setEditMode(editEnabled);
        setRight(rightText);
    }

    /**
     * Only visibility changes, so the hidden view keeps its own text; setText writes to both
     * views.
     */
    public void setEditMode(boolean enable) {
        editEnabled = enable;
        if (enable) {
            titleView.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
        } else {
            editText.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public String getContent() {
        String result = "";
        Editable editable = editText.getText();
        if (editable != null) {
            result = editable.toString();
        }
        return result;
    }


    public View getEditText() {
        return editText;
    }

    public void setBackVisible(boolean visible) {
        backEnabled = visible;
        backView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackListener(SearchBackListener listener) {
        backListener = listener;
    }

    /**
     * A blank hint still replaces hintText but leaves the views' previous hint in place.
     */
    public void setHint(String hint) {
        hintText = hint;
        if (!StringUtils.isBlank(hint)) {
            titleView.setHint(hint);
            editText.setHint(hint);
            editText.setSelection(0);
        }
    }

    /**
     * The text is set even when blank; the label is then hidden, and shown otherwise.
     */
    public void setLabel(String text) {
        labelText = text;
        labelView.setText(text);
        if (StringUtils.isBlank(text)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
        }
    }

    public void setLabelClicker(OnClickListener clicker) {
        labelClickListener = clicker;
    }

    /**
     * The listener is stored in the field as well as applied to the edit text.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editorActionListener = listener;
        editText.setOnEditorActionListener(listener);
    }

    public void setRight(String text) {
        rightText = text;
        if (!StringUtils.isBlank(text)) {
            rightView.setVisibility(VISIBLE);
            rightView.setText(text);
        } else {
            rightView.setVisibility(GONE);
        }
    }

    public void setSearchClicker(OnClickListener clicker) {
        searchClickListener = clicker;
    }

    /**
     * Writes both views, so either mode shows the text. Example: "abc" puts the cursor after
     * position 3, while blank text leaves the selection unchanged.
     */
    public void setText(String text) {
        titleView.setText(text);
        editText.setText(text);
        if (StringUtils.isNotBlank(text)) {
            editText.setSelection(text.length());
        }
    }

    public void setTileClicker(OnClickListener clicker) {
        titleClickListener = clicker;
    }


}
