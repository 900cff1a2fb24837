/*
 * Six-box verification code input backed by one hidden EditText. Each edit is moved out of that
 * EditText into the codes list and the field is cleared again, while the delete key removes the
 * last entry. After every change refreshCodeViews copies the list into the six TextViews and marks
 * the next empty box as selected. getPhoneCode joins the list into one string.
 */
package com.albevo.live.player.v2.widget.viewgroup;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.sdk.basic.utils.NetworkUtils;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhoneCode extends RelativeLayout {

    private Context context;

    private TextView code1View;
    private TextView code2View;
    private TextView code3View;
    private TextView code4View;
    private TextView code5View;
    private TextView code6View;
    //隐藏的输入框
    private EditText codeInput;
    //验证码的内容
    private List<String> codes = new ArrayList<>();
    //验证码的长度
    private int codeLength = 6;

    public PhoneCode(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.phone_code, this);
        bindViews(view);
        bindInputListeners();
    }

    /**
     * 绑定各个控件
     */
    private void bindViews(View view) {
        code1View = view.findViewById(R.id.tv_code1);
        code2View = view.findViewById(R.id.tv_code2);
        code3View = view.findViewById(R.id.tv_code3);
        code4View = view.findViewById(R.id.tv_code4);
        code5View = view.findViewById(R.id.tv_code5);
        code6View = view.findViewById(R.id.tv_code6);
        codeInput = view.findViewById(R.id.et_code);
        // Focus goes to the hidden input so typed characters arrive there and not in the visible
        // boxes.
        codeInput.requestFocus();
    }

    /**
     * 绑定各个输入框监听
     */
    private void bindInputListeners() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field below fires this callback again with empty text, and this
                // check ends that nested call.
                if (s == null || s.length() <= 0) {
                    return;
                }
                codeInput.setText("");
                // Once codeLength entries are stored, further input is discarded, although the
                // field is still cleared.
                if (codes.size() >= codeLength) {
                    return;
                }
                String phoneCode = s.toString().trim();
                // A pasted or autofilled code of codeLength or more characters replaces the whole
                // list instead of being appended.
                if (phoneCode.length() >= codeLength) {
                    // 一次输入整段验证码时按字符拆分
                    List<String> phoneCodes = Arrays.asList(phoneCode.split(""));
                    codes = new ArrayList<>(phoneCodes);
                    // If the split yields more than codeLength entries, only the first is dropped,
                    // so 1234567 gives seven entries and ends as 234567.
                    if (CollectionUtils.isNotEmpty(codes) && codes.size() > codeLength) {
                        codes.remove(0);
                    }
                } else {
                    // Shorter input, usually one typed character, is appended as a single entry.
                    codes.add(phoneCode);
                }
                refreshCodeViews();
            }
        });
        // Deletion needs a key listener because the EditText is kept empty, so a text change never
        // reports it.
        codeInput.setOnKeyListener(this::onDeleteKey);
    }

    private boolean onDeleteKey(View view, int keyCode, KeyEvent event) {
        // Reacts only to the press of the delete key, so one press removes one entry. Returning
        // true consumes the event; other keys pass on.
        if (CollectionUtils.isNotEmpty(codes) && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (codes.size() > 0) {
                codes.remove(codes.size() - 1);
                refreshCodeViews();
                return true;
            }
        }
        return false;
    }

    /**
     * 更新TextView选中框
     */
    private void updateSelection() {
        code1View.setSelected(false);
        code2View.setSelected(false);
        code3View.setSelected(false);
        code4View.setSelected(false);
        code5View.setSelected(false);
        code6View.setSelected(false);
        // The selected box is the one at index codes.size(). An empty list selects the first box,
        // five entries select the sixth, and a full list selects none.
        if (codes.size() == 0) {
            code1View.setSelected(true);
        }
        if (codes.size() == 1) {
            code2View.setSelected(true);
        }
        if (codes.size() == 2) {
            code3View.setSelected(true);
        }
        if (codes.size() == 3) {
            code4View.setSelected(true);
        }
        if (codes.size() == 4) {
            code5View.setSelected(true);
        }
        if (codes.size() == 5) {
            code6View.setSelected(true);
        }
    }

    /**
     * 更新输入的验证码
     */
    private void refreshCodeViews() {
        String code1 = codes.size() >= 1 ? codes.get(0) : "";
        String code2 = codes.size() >= 2 ? codes.get(1) : "";
        String code3 = codes.size() >= 3 ? codes.get(2) : "";
        String code4 = codes.size() >= 4 ? codes.get(3) : "";
        String code5 = codes.size() >= 5 ? codes.get(4) : "";
        String code6 = codes.size() >= 6 ? codes.get(5) : "";
        updateSelection();
        code1View.setText(code1);
        code2View.setText(code2);
        code3View.setText(code3);
        code4View.setText(code4);
        code5View.setText(code5);
        code6View.setText(code6);
    }

    /**
     * 获取用户输入的验证码
     */
    public String getPhoneCode() {
        // Joins the entries in order; an empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (String s : codes) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 清空输入数据
     */
    public void clearCode() {
        code1View.setText("");
        code2View.setText("");
        code3View.setText("");
        code4View.setText("");
        code5View.setText("");
        code6View.setText("");
        codes.clear();
        // Clearing the hidden field triggers afterTextChanged with empty text, which returns
        // without touching codes.
        codeInput.setText("");
    }

    public void requestCodeInput(Activity activity) {
        codeInput.requestFocus();
        NetworkUtils.showSoftInput(activity, codeInput);
        // Refreshing marks the next box as selected as soon as the keyboard is requested.
        refreshCodeViews();
    }
}
