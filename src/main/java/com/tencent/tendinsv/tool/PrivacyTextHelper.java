/*
 * Builds the privacy-agreement sentence for an authorization page and makes its protocol names
 * tappable. It picks default or configured connector text, then concatenates a head, the operator
 * protocol name and up to three clause fragments in the order and bracket style the config
 * selects. Next it finds each name in the finished string and attaches a ClickableSpan that
 * reports the tap to the listeners in SdkGlobals and opens CTCCPrivacyProtocolActivity with a url
 * and title. applyPrivacyLayout then turns dp offsets into RelativeLayout params for the protocol
 * container. The intermediate text and builder live in static fields that each call overwrites.
 */
package com.tencent.tendinsv.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tendinsv.SdkGlobals;
import com.tencent.tendinsv.listener.AuthPageActionListener;
import com.tencent.tendinsv.listener.OnClickPrivacyListener;
import com.tencent.tendinsv.utils.DeviceUtils;
import com.tencent.tendinsv.utils.DimenUtils;
import com.tencent.tendinsv.utils.LogUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.tencent.tendinsv.view.CTCCPrivacyProtocolActivity;

/**
 * Builds the privacy clause text shown on the authorization page. It assembles the full
 * message from the UI configuration, attaches a clickable span to the operator protocol and
 * to each of the three configurable clauses, and positions the protocol view.
 */
public class PrivacyTextHelper {

    // Assembled display text, the clause fragments and the builder used for the spans.
    private static String spannableText;
    /**
     * Holds clause one's fragment with its connector, or an empty string when no clause name is
     * configured; the span pass tests it for emptiness to decide whether to search for that
     * clause. The next two fields do the same for clauses two and three.
     */
    private static String clause1Privacy;
    private static String clause2Privacy;
    private static String clause3Privacy;

    /**
     * Recreated at the span step of each call and emptied in the finally block.
     */
    private static SpannableStringBuilder ssb2;

    /**
     * Fills the protocol text view with the operator protocol and up to three custom clauses,
     * each clickable and opening {@link CTCCPrivacyProtocolActivity} with its url.
     */
    public static void setupPrivacyText(TenDINsvUIConfig tenDINsvUIConfig,
                                        final Context context,
                                        TextView tvProtocol,
                                        final String protocolName, final String telecomPrivacyTitle,
                                        final String telecomPrivacyProtocol, final String custom_protocol_name,
                                        final String telecomPrivacyUrl, final String custom_protocol_url,
                                        final String protocolUrl, final String clauseThreeUrl,
                                        int protocolColor, int protocolTextColor,
                                        View protocolIput, int authPrivacyOffsetY,
                                        int authPrivacyOffsetBottomY,
                                        int authPrivacyOffsetX, final String authPageId) {

        // Any exception while building the text or layout is printed and swallowed; an exception
        // before setText leaves this call's text unset.
        try {
            String name1;
            String name2;
            String name3;
            String textHead;
            String textEnd;
            // Defaults apply only when all five text pieces are empty; if any one is set, every
            // piece is taken from the config as it is returned.
            if (StringUtils.isEmpty(tenDINsvUIConfig.getPrivacyTextHead()) //判断前缀是否为空，需设置全部为空才会走默认
                    && StringUtils.isEmpty(tenDINsvUIConfig.getPrivacyTextMidOne())
                    && StringUtils.isEmpty(tenDINsvUIConfig.getPrivacyTextMidTwo())
                    && StringUtils.isEmpty(tenDINsvUIConfig.getPrivacyTextMidThree())
                    && StringUtils.isEmpty(tenDINsvUIConfig.getPrivacyTextEnd())) {
                // Default connectors: 和 goes with the first clause and 、 with the second and
                // third, each attached next to its clause name below.
                name1 = "和";
                name2 = "、";
                name3 = "、";

                textHead = "同意";
                // The default tail names the host app as read by DeviceUtils.getAppName.
                textEnd = "并授权" + DeviceUtils.getAppName(context) + "获取本机号码";

            } else {
                name1 = tenDINsvUIConfig.getPrivacyTextMidOne();
                name2 = tenDINsvUIConfig.getPrivacyTextMidTwo();
                name3 = tenDINsvUIConfig.getPrivacyTextMidThree();
                textHead = tenDINsvUIConfig.getPrivacyTextHead();
                textEnd = tenDINsvUIConfig.getPrivacyTextEnd();
            }


            // Two flags give four layouts: whether the 《》 marks are hidden, and whether the
            // operator protocol comes last. A clause fragment is its name plus its connector, the
            // connector trailing when the operator protocol is last and leading otherwise, so a
            // connector always sits between two names.
            if (tenDINsvUIConfig.isPrivacySmhHidden()) {
                //隐藏书名号
                if (tenDINsvUIConfig.isOperatorPrivacyAtLast()) {
                    //第三方协议在前，运营商协议在后
                    if (StringUtils.isNotEmpty(tenDINsvUIConfig.getClauseName())) {

                        clause1Privacy = tenDINsvUIConfig.getClauseName() + name1;
                    } else {
                        clause1Privacy = "";
                    }
                    if (StringUtils.isNotEmpty(tenDINsvUIConfig.getClauseNameTwo())) {
                        clause2Privacy = tenDINsvUIConfig.getClauseNameTwo() + name2;

                    } else {
                        clause2Privacy = "";
                    }
                    if (StringUtils.isNotEmpty(tenDINsvUIConfig.getClauseNameThree())) {
                        clause3Privacy = tenDINsvUIConfig.getClauseNameThree() + name3;

                    } else {
                        clause3Privacy = "";
                    }
                    // Operator protocol last: with clauses A and B and default text this gives
                    // 同意A和B、P并授权… where P is protocolName.
                    spannableText = textHead + clause1Privacy + clause2Privacy + clause3Privacy + protocolName + textEnd;
                } else {
                    //运营商协议在前，第三方协议在后

                    if (StringUtils.isNotEmpty(tenDINsvUIConfig.getClauseName())) {
                        clause1Privacy = name1 + tenDINsvUIConfig.getClauseName();
                    } else {
                        clause1Privacy = "";
                    }

                    if (StringUtils.isNotEmpty(tenDINsvUIConfig.getClauseNameTwo())) {
                        clause2Privacy = name2 + tenDINsvUIConfig.getClauseNameTwo();
                    } else {
                        clause2Privacy = "";
                    }

                    if (StringUtils.isNotEmpty(tenDINsvUIConfig.getClauseNameThree())) {
                        clause3Privacy = name3 + tenDINsvUIConfig.getClauseNameThree();
                    } else {
                        clause3Privacy = "";
                    }

                    // Operator protocol first: with clauses A and B and default text this gives
                    // 同意P和A、B并授权…
                    spannableText = textHead + protocolName + clause1Privacy + clause2Privacy + clause3Privacy + textEnd;
                }
            } else {
                //不隐藏
                if (tenDINsvUIConfig.isOperatorPrivacyAtLast()) {
                    //第三方协议在前，运营商协议在后
                    if (StringUtils.isNotEmpty(tenDINsvUIConfig.getClauseName())) {
                        clause1Privacy = "《" + tenDINsvUIConfig.getClauseName() + "》" + name1;
                    } else {
                        clause1Privacy = "";
                    }

                    if (StringUtils.isNotEmpty(tenDINsvUIConfig.getClauseNameTwo())) {
                        clause2Privacy = "《" + tenDINsvUIConfig.getClauseNameTwo() + "》" + name2;
                    } else {
                        clause2Privacy = "";
                    }

                    if (StringUtils.isNotEmpty(tenDINsvUIConfig.getClauseNameThree())) {
                        clause3Privacy = "《" + tenDINsvUIConfig.getClauseNameThree() + "》" + name3;
                    } else {
                        clause3Privacy = "";
                    }
                    // Same order as the hidden case, with each clause name and protocolName
                    // wrapped in 《》, e.g. 同意《A》和《P》并授权…
                    spannableText = textHead + clause1Privacy + clause2Privacy + clause3Privacy + "《" + protocolName + "》" + textEnd;
                } else {
                    //运营商协议在前，第三方协议在后
                    if (StringUtils.isNotEmpty(tenDINsvUIConfig.getClauseName())) {
                        clause1Privacy = name1 + "《" + tenDINsvUIConfig.getClauseName() + "》";
                    } else {
                        clause1Privacy = "";
                    }
                    if (StringUtils.isNotEmpty(tenDINsvUIConfig.getClauseNameTwo())) {
                        clause2Privacy = name2 + "《" + tenDINsvUIConfig.getClauseNameTwo() + "》";
                    } else {
                        clause2Privacy = "";
                    }

                    if (StringUtils.isNotEmpty(tenDINsvUIConfig.getClauseNameThree())) {
                        clause3Privacy = name3 + "《" + tenDINsvUIConfig.getClauseNameThree() + "》";
                    } else {
                        clause3Privacy = "";
                    }

                    // Gives 同意《P》和《A》并授权… for one clause A with default text.
                    spannableText = textHead + "《" + protocolName + "》" + clause1Privacy + clause2Privacy + clause3Privacy + textEnd;
                }

            }

            // The builder holds exactly spannableText, so offsets found by indexOf on
            // spannableText apply to it directly.
            ssb2 = new SpannableStringBuilder();
            ssb2.append(spannableText);

            // Operator protocol span: a tap reports index 0 to both global listeners, then opens
            // the protocol page with telecomPrivacyUrl and protocolName as title.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //运营商协议点击
                    try {
                        if (SdkGlobals.onClickPrivacyListener != null) {
                            // Appending "" turns a null name into the text null rather than
                            // passing null on.
                            SdkGlobals.onClickPrivacyListener.getOnClickPrivacyStatus(0, protocolName + "", authPageId);
                        }
                        if (SdkGlobals.authPageActionListener != null){
                            // Action type 1 with the clause index, and the name and page id joined
                            // by a | separator.
                            SdkGlobals.authPageActionListener.setAuthPageActionListener(1,0, protocolName + "|" + authPageId);
                        }

                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url", telecomPrivacyUrl);
                        intent.putExtra("title", protocolName);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.d("ExceptionNSVTask", "clickableSpan1 Exception_e=", e);

                    }
                }

                // Replaces the default link look: underline only when the config asks for it,
                // protocolColor as text colour, and no shadow; the other three spans draw the same
                // way.
                @Override
                public void updateDrawState(TextPaint ds) {
                    try {
                        ds.setUnderlineText(tenDINsvUIConfig != null && tenDINsvUIConfig.isPrivacyNameUnderline());
                        ds.setColor(protocolColor);
                        ds.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // First custom clause span: reports index 1 and opens custom_protocol_url.
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        if (SdkGlobals.onClickPrivacyListener != null) {
                            SdkGlobals.onClickPrivacyListener.getOnClickPrivacyStatus(1, telecomPrivacyTitle + "", authPageId);
                        }
                        if (SdkGlobals.authPageActionListener != null){
                            SdkGlobals.authPageActionListener.setAuthPageActionListener(1,1, telecomPrivacyTitle + "|" + authPageId);
                        }

                        String clauseName = telecomPrivacyTitle;
                        // The page title prefers element 0 of the privacy title array; the later
                        // spans need length above 1 and above 2 for elements 1 and 2, so a short
                        // or null array falls back to the title passed in.
                        if (tenDINsvUIConfig.getPrivacyTitleArray() != null && tenDINsvUIConfig.getPrivacyTitleArray().length > 0) {
                            clauseName = tenDINsvUIConfig.getPrivacyTitleArray()[0];
                        }

                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url", custom_protocol_url);
                        intent.putExtra("title", clauseName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.d("ExceptionNSVTask", "clickableSpan2 Exception_e=", e);

                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    try {
                        ds.setUnderlineText(tenDINsvUIConfig != null && tenDINsvUIConfig.isPrivacyNameUnderline());
                        ds.setColor(protocolColor);
                        ds.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Second custom clause span: reports index 2, opens protocolUrl and takes title array
            // element 1 when present.
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        if (SdkGlobals.onClickPrivacyListener != null) {
                            SdkGlobals.onClickPrivacyListener.getOnClickPrivacyStatus(2, telecomPrivacyProtocol + "", authPageId);
                        }
                        if (SdkGlobals.authPageActionListener != null){
                            SdkGlobals.authPageActionListener.setAuthPageActionListener(1,2, telecomPrivacyProtocol + "|" + authPageId);
                        }

                        String clauseName2 = telecomPrivacyProtocol;
                        if (tenDINsvUIConfig.getPrivacyTitleArray() != null && tenDINsvUIConfig.getPrivacyTitleArray().length > 1) {
                            clauseName2 = tenDINsvUIConfig.getPrivacyTitleArray()[1];
                        }


                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url", protocolUrl);
                        intent.putExtra("title", clauseName2);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.d("ExceptionNSVTask", "clickableSpan3 Exception_e=", e);

                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    try {
                        ds.setUnderlineText(tenDINsvUIConfig != null && tenDINsvUIConfig.isPrivacyNameUnderline());
                        ds.setColor(protocolColor);
                        ds.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Third custom clause span: reports index 3, opens clauseThreeUrl and takes title
            // array element 2 when present.
            ClickableSpan clickableSpan4 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //第三条协议点击
                    try {
                        if (SdkGlobals.onClickPrivacyListener != null) {
                            SdkGlobals.onClickPrivacyListener.getOnClickPrivacyStatus(3, custom_protocol_name + "", authPageId);
                        }
                        if (SdkGlobals.authPageActionListener != null){
                            SdkGlobals.authPageActionListener.setAuthPageActionListener(1,3, custom_protocol_name + "|" + authPageId);
                        }


                        String clauseName3 = custom_protocol_name;
                        if (tenDINsvUIConfig.getPrivacyTitleArray() != null && tenDINsvUIConfig.getPrivacyTitleArray().length > 2) {
                            clauseName3 = tenDINsvUIConfig.getPrivacyTitleArray()[2];
                        }

                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url", clauseThreeUrl);
                        intent.putExtra("title", clauseName3);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.d("ExceptionNSVTask", "clickableSpan4 Exception_e=", e);

                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    try {
                        ds.setUnderlineText(tenDINsvUIConfig != null && tenDINsvUIConfig.isPrivacyNameUnderline());
                        ds.setColor(protocolColor);
                        ds.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };


            // With marks shown, each span starts one character before the name found and runs name
            // length plus 2, so it covers 《 and 》. In 同意《A》和… the name A is at index 3, giving the
            // range 2 to 5 over 《A》.
            if (!tenDINsvUIConfig.isPrivacySmhHidden()) {
                //非隐藏，span 包含书名号
                if (tenDINsvUIConfig.isOperatorPrivacyAtLast() && clause1Privacy != null && clause1Privacy.length() != 0) {
                    //第三方协议在前，运营商协议在后
                    int start = spannableText.indexOf(telecomPrivacyTitle) - 1;
                    // Clauses are located by the titles passed in, not by the config clause names
                    // used to build the text, so the caller's titles must equal those names for
                    // each span to land on its clause.
                    ssb2.setSpan(clickableSpan2, start, start + telecomPrivacyTitle.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (clause2Privacy != null && clause2Privacy.length() > 0) {
                        // Each search starts just past the previous match, so names are picked up
                        // in the order they were concatenated and an earlier duplicate is skipped.
                        int start2 = spannableText.indexOf(telecomPrivacyProtocol, start + telecomPrivacyTitle.length()) - 1;
                        ssb2.setSpan(clickableSpan3, start2, start2 + telecomPrivacyProtocol.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (clause3Privacy != null && clause3Privacy.length() > 0) {
                            int start3 = spannableText.indexOf(custom_protocol_name, start2 + telecomPrivacyProtocol.length()) - 1;
                            ssb2.setSpan(clickableSpan4, start3, start3 + custom_protocol_name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // In this layout the operator protocol is the last name, so it is
                            // searched for after the final clause present.
                            start = spannableText.indexOf(protocolName, start3 + custom_protocol_name.length()) - 1;
                            ssb2.setSpan(clickableSpan1, start, start + protocolName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            start = spannableText.indexOf(protocolName, start2 + telecomPrivacyProtocol.length()) - 1;
                            ssb2.setSpan(clickableSpan1, start, start + protocolName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        // Only clause one is present, so the operator protocol is searched for
                        // right after it.
                        start = spannableText.indexOf(protocolName, start + telecomPrivacyTitle.length()) - 1;
                        ssb2.setSpan(clickableSpan1, start, start + protocolName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // Operator protocol first: searched from the start of the text, and each
                    // clause search then continues from the last position.
                    int start = spannableText.indexOf(protocolName) - 1;
                    ssb2.setSpan(clickableSpan1, start, start + protocolName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (clause1Privacy != null && clause1Privacy.length() > 0) {
                        start = spannableText.indexOf(telecomPrivacyTitle, start + protocolName.length()) - 1;
                        ssb2.setSpan(clickableSpan2, start, start + telecomPrivacyTitle.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Without clause one the search position falls back to 0, and the next
                        // search starts from 0 plus the title length.
                        start = 0;
                    }

                    if (clause2Privacy != null && clause2Privacy.length() > 0) {
                        start = spannableText.indexOf(telecomPrivacyProtocol, start + telecomPrivacyTitle.length()) - 1;
                        ssb2.setSpan(clickableSpan3, start, start + telecomPrivacyProtocol.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Same fallback for a missing clause two before searching for clause
                        // three.
                        start = 0;
                    }
                    if (clause3Privacy != null && clause3Privacy.length() > 0) {
                        // Clause three is searched for after clause two's match; its span is the
                        // last one set in this layout.
                        start = spannableText.indexOf(custom_protocol_name, start + telecomPrivacyProtocol.length()) - 1;
                        ssb2.setSpan(clickableSpan4, start, start + custom_protocol_name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                //隐藏书名号
                if (tenDINsvUIConfig.isOperatorPrivacyAtLast() && clause1Privacy != null && clause1Privacy.length() != 0) {
                    //第三方协议在前，运营商协议在后
                    int start = spannableText.indexOf(telecomPrivacyTitle);
                    // With marks hidden, each span covers exactly the name found, with no offset
                    // and no extra length.
                    ssb2.setSpan(clickableSpan2, start, start + telecomPrivacyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (clause2Privacy != null && clause2Privacy.length() > 0) {
                        // Searching from the end of clause one keeps the spans in concatenation
                        // order, as in the marked case.
                        int start2 = spannableText.indexOf(telecomPrivacyProtocol, start + telecomPrivacyTitle.length());
                        ssb2.setSpan(clickableSpan3, start2, start2 + telecomPrivacyProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (clause3Privacy != null && clause3Privacy.length() > 0) {
                            int start3 = spannableText.indexOf(custom_protocol_name, start2 + telecomPrivacyProtocol.length());
                            ssb2.setSpan(clickableSpan4, start3, start3 + custom_protocol_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The operator protocol name comes after all clauses here, so it is
                            // searched for last.
                            start = spannableText.indexOf(protocolName, start3 + custom_protocol_name.length());
                            ssb2.setSpan(clickableSpan1, start, start + protocolName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            start = spannableText.indexOf(protocolName, start2 + telecomPrivacyProtocol.length());
                            ssb2.setSpan(clickableSpan1, start, start + protocolName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        // Only clause one is present, so the operator protocol follows it
                        // directly.
                        start = spannableText.indexOf(protocolName, start + telecomPrivacyTitle.length());
                        ssb2.setSpan(clickableSpan1, start, start + protocolName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // Operator protocol first, searched from the start of the hidden-mark text.
                    int start = spannableText.indexOf(protocolName);
                    ssb2.setSpan(clickableSpan1, start, start + protocolName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (clause1Privacy != null && clause1Privacy.length() > 0) {
                        start = spannableText.indexOf(telecomPrivacyTitle, start + protocolName.length());
                        ssb2.setSpan(clickableSpan2, start, start + telecomPrivacyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        // Missing clause one resets the search position to 0 before clause two.
                        start = 0;
                    }

                    if (clause2Privacy != null && clause2Privacy.length() > 0) {
                        start = spannableText.indexOf(telecomPrivacyProtocol, start + telecomPrivacyTitle.length());
                        ssb2.setSpan(clickableSpan3, start, start + telecomPrivacyProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Missing clause two resets the search position to 0 before clause three.
                        start = 0;
                    }

                    if (clause3Privacy != null && clause3Privacy.length() > 0) {
                        // Clause three span, searched for after the previous position plus the
                        // clause two title length.
                        start = spannableText.indexOf(custom_protocol_name, start + telecomPrivacyProtocol.length());
                        ssb2.setSpan(clickableSpan4, start, start + custom_protocol_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }


            // set layout
            applyPrivacyLayout(context, protocolIput, authPrivacyOffsetY, authPrivacyOffsetBottomY, authPrivacyOffsetX, tenDINsvUIConfig);

            // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the
            // spans are only drawn.
            tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

            tvProtocol.setTextColor(protocolTextColor);
            // A transparent highlight hides the colour painted over a span while it is pressed.
            tvProtocol.setHighlightColor(Color.TRANSPARENT);

            // Left gravity only when the config asks for it; otherwise the text is centred.
            if (tenDINsvUIConfig.isPrivacyOffsetGravityLeft()) {
                tvProtocol.setGravity(Gravity.LEFT);
            } else {
                tvProtocol.setGravity(Gravity.CENTER);
            }

            tvProtocol.setText(ssb2);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The static builder is emptied after every call, whether the try block finished or
            // threw.
            ssb2.clear();
            ssb2.clearSpans();
        }


    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast; e.g. 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An offset of -1 means unset. A set offsetYdp anchors the view to the parent's top with that
     * top margin; unset anchors it to the bottom with bottomYdp as the bottom margin. A set
     * offsetXdp gives it equal side margins; unset gives 40 dp left, 60 dp right and horizontal
     * centring.
     */
    private static void applyPrivacyLayout(Context context, View targetView,
                                           float offsetYdp, float bottomYdp, float offsetXdp,
                                           TenDINsvUIConfig tenDINsvUIConfig) {

        // Width and height are set to WRAP_CONTENT on the view's current params, and these are the
        // values the copy below starts from.
        ViewGroup.LayoutParams originalParams = targetView.getLayoutParams();
        originalParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        originalParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The copy keeps only width and height from the old params; their margins and any layout
        // rules are not carried over, so all placement comes from this method.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(originalParams);

        // All three offsets are converted up front; only the ones whose branch applies are used
        // below.
        int dpTop = dpToPx(context, offsetYdp);
        int dpBottom = dpToPx(context, bottomYdp);
        int dpLeft = dpToPx(context, offsetXdp);

        // The -1 tests compare floats exactly, so only an exact -1 means unset. For example,
        // offsetX -1, offsetY -1 and bottom 20 dp give margins of 0, 0, 0 and 20 dp.
        if (offsetXdp == -1 && offsetYdp == -1) {
            layoutParams.setMargins(0, 0, 0, dpBottom);
        } else if (offsetXdp != -1 && offsetYdp == -1) {
            layoutParams.setMargins(dpLeft, 0, 0, dpBottom);
        } else if (offsetXdp == -1 && offsetYdp != -1) {
            layoutParams.setMargins(0, dpTop, 0, 0);
        } else if (offsetXdp != -1 && offsetYdp != -1) {
            layoutParams.setMargins(dpLeft, dpTop, 0, 0);
        }

        // The margins set above are carried into the RelativeLayout params, which alone can hold
        // the alignment rules added next.
        RelativeLayout.LayoutParams RelativeLayup_layoutParams = new RelativeLayout.LayoutParams(layoutParams);

        if (offsetXdp == -1
                && offsetYdp == -1) {
            // Both unset: fixed side margins, converted through DimenUtils, replace the 0 left
            // margin, and the view is pinned to the bottom centre.
            RelativeLayup_layoutParams.leftMargin = DimenUtils.dpToPx(context, 40);
            RelativeLayup_layoutParams.rightMargin = DimenUtils.dpToPx(context, 60);
            RelativeLayup_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            RelativeLayup_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else if (offsetXdp != -1
                && offsetYdp == -1) {
            // A set offsetXdp becomes both side margins, replacing the dpLeft set above; e.g. 16
            // gives 16 dp on each side.
            RelativeLayup_layoutParams.leftMargin = DimenUtils.dpToPx(context, offsetXdp);
            RelativeLayup_layoutParams.rightMargin = DimenUtils.dpToPx(context, offsetXdp);
            RelativeLayup_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Horizontal centring is optional here; otherwise the view aligns to the parent's left
            // edge.
            if (tenDINsvUIConfig != null && tenDINsvUIConfig.isPrivacyGravityHorizontalCenter()) {
                RelativeLayup_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            } else {
                RelativeLayup_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }

        } else if (offsetXdp == -1
                && offsetYdp != -1) {
            // Only offsetYdp set: the top margin stays and the view is pinned to the top and
            // centred, with the same 40 and 60 dp side margins.
            RelativeLayup_layoutParams.leftMargin = DimenUtils.dpToPx(context, 40);
            RelativeLayup_layoutParams.rightMargin = DimenUtils.dpToPx(context, 60);
            RelativeLayup_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            RelativeLayup_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else if (offsetXdp != -1
                && offsetYdp != -1) {

            // Both set: top margin from offsetYdp and equal side margins from offsetXdp.
            RelativeLayup_layoutParams.leftMargin = DimenUtils.dpToPx(context, offsetXdp);
            RelativeLayup_layoutParams.rightMargin = DimenUtils.dpToPx(context, offsetXdp);

            RelativeLayup_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (tenDINsvUIConfig != null && tenDINsvUIConfig.isPrivacyGravityHorizontalCenter()) {
                RelativeLayup_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            } else {
                RelativeLayup_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        }

        // A privacy width of -1 keeps WRAP_CONTENT; any other value is taken as a width in dp.
        if (tenDINsvUIConfig != null && tenDINsvUIConfig.getPrivacyWidth() != -1) {
            RelativeLayup_layoutParams.width = DimenUtils.dpToPx(context, tenDINsvUIConfig.getPrivacyWidth());
        }

        // The new params replace the view's own, so the view must sit in a RelativeLayout for the
        // alignment rules to take effect.
        targetView.setLayoutParams(RelativeLayup_layoutParams);
    }
}
