/*
 * Builds colored chat-message text for a live room as SpannableStringBuilder values, tagging each
 * segment with a ForegroundColorSpan. Most public methods append segments one after another while
 * a running offset (start or length) tracks where the next segment begins, so each span covers
 * [offset, offset + segment length). Messages built from lists (lucky bags, treasure boxes, doll
 * machine, gift lists) call private per-item builders and append their results, and the item spans
 * come along with the appended text. Localized words come from Context string resources; some
 * methods null-guard names and others use them directly. The last few methods instead color a
 * whole string around a keyword, spaces or fixed offsets.
 */
package com.albevo.sdk.app.live.messagestyle;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolDollMachineModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolLuckyBagModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolOpenLuckyBagModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolTreasureBoxModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.List;

public class LiveSpanBuilder {

    /**
     * 高亮文字
     *
     * @param source 要高亮显示的资源
     * @return 高亮后的文字
     */
    public static SpannableStringBuilder highlightText(String source) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(source);
        // The span runs from 0 to source.length(), so source must be non-null.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4FFEFF")), 0, source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Appends label and then text, giving each its own span of the same #4FFEFF color, and len
     * records where text begins. Example: label "Tip:" with text " hi" gives spans 0..4 and 4..7.
     */
    public static SpannableStringBuilder twoColorText(String label, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(label);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4FFEFF")), 0, label.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        int len = label.length();
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4FFEFF"));
        builder.append(text);
        builder.setSpan(span, len, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * 开福袋消息
     *
     * @param context 上下文
     * @return span
     */
    public static SpannableStringBuilder openLuckyBagText(Context context, ProtocolOpenLuckyBagModel openLuckyBagModel) {
        // All localized pieces are fetched first. The message then reads: congratulation, user,
        // open, bag name, x<count>, get, diamonds, lucky_give, and one entry per bag.
        String congratulationString = context.getString(R.string.congratulation);
        String openString = context.getString(R.string.open);
        String getString = context.getString(R.string.get);
        String diamond = context.getString(R.string.diamond);
        String luckyGiveString = context.getString(R.string.lucky_give);

        String userName;
        // A missing user model shows "???", and a model with a null name shows nothing. Either way
        // userName ends up non-null for the length() calls below.
        ProtocolUserModel userModel = openLuckyBagModel.getUserModel();
        if (userModel == null) {
            userName = "???";
        } else {
            userName = userModel.getUserName();
        }
        if (userName == null) {
            userName = "";
        }

        String luckyBagName = openLuckyBagModel.getLuckyBagName();
        if (luckyBagName == null) {
            luckyBagName = "";
        }
        int count = openLuckyBagModel.getLuckyBagCount();
        int diamondCount = openLuckyBagModel.getDiamondCount();


        SpannableStringBuilder builder = new SpannableStringBuilder();
        // vipSpan and whiteSpan are attached only once. Later segments create fresh span objects
        // because a span instance can mark only one range in a Spannable, and setting it again
        // would move it.
        ForegroundColorSpan vipSpan = new ForegroundColorSpan(Color.parseColor("#4FFEFF"));
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        // start is the offset where the next segment begins. Each segment appends its text, spans
        // [start, start + length) and then advances start by the same length, so these three steps
        // must stay together and in this order.
        int start = 0;
        builder.append(congratulationString);
        builder.setSpan(whiteSpan, start, start + congratulationString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        start += congratulationString.length();
        builder.append(userName);
        builder.setSpan(vipSpan, start, start + userName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += userName.length();
        builder.append(openString);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), start, start + openString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += openString.length();
        builder.append(luckyBagName);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), start, start + luckyBagName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += luckyBagName.length();
        // Example: a count of 3 gives "x3" in the highlight color, and with start at 10 it spans
        // 10..12.
        String countText = "x" + count;
        builder.append(countText);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4FFEFF")), start, start + countText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += countText.length();
        builder.append(getString);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), start, start + getString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += getString.length();
        // The diamond count and the unit string form one highlighted segment, for example 50
        // followed by the diamond string.
        countText = diamondCount + diamond;
        builder.append(countText);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4FFEFF")), start, start + countText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += countText.length();
        builder.append(luckyGiveString);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), start, start + luckyGiveString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // getList() must not be null because the loop iterates it directly. An empty list ends the
        // message after lucky_give, and each entry's own spans are carried into builder by append.
        List<ProtocolLuckyBagModel> list = openLuckyBagModel.getList();
        for (ProtocolLuckyBagModel luckyBagModel : list) {
            builder.append(luckyBagText(luckyBagModel));
        }
        return builder;
    }


    /**
     * 礼物赠送
     *
     * @param context 上下文
     * @return span
     */
    public static SpannableStringBuilder giveGiftText(Context context, ProtocolGiveGiftModel giveGiftModel) {
        String fromName;
        // This uses the same fallback as the lucky bag message: no sender model gives "???", and a
        // null name gives an empty string.
        ProtocolUserModel fromUserModel = giveGiftModel.getFrom();
        if (fromUserModel == null) {
            fromName = "???";
        } else {
            fromName = fromUserModel.getUserName();
        }
        if (fromName == null) {
            fromName = "";
        }
        String toName;
        // The recipient gets the same "???" or empty-string fallback as the sender.
        ProtocolUserModel toUserModel = giveGiftModel.getTo();
        if (toUserModel == null) {
            toName = "???";
        } else {
            toName = toUserModel.getUserName();
        }
        if (toName == null) {
            toName = "";
        }
        String giveString = context.getString(R.string.gift_give);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        int start = 0;
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        ForegroundColorSpan greenSpan;
        greenSpan = new ForegroundColorSpan(Color.parseColor("#4FFEFF"));

        builder.append(fromName);
        builder.setSpan(greenSpan, start, start + fromName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        start += fromName.length();
        builder.append(giveString);
        builder.setSpan(whiteSpan, start, start + giveString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += giveString.length();
        // The trailing space separates the recipient from the gift name, and the +1 in the span
        // end covers that space with the recipient color.
        builder.append(toName + " ");
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4FFEFF")), start, start + toName.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // getGift() must be non-null, since giftText reads its name to add "<name>x<count> ".
        builder.append(giftText(giveGiftModel.getGift(), giveGiftModel.getCount()));
        return builder;
    }

    /**
     * 宝箱礼物
     *
     * @param context 上下文
     * @return span
     */
    public static SpannableStringBuilder treasureBoxText(Context context, ProtocolTreasureBoxModel treasureBoxModel) {
        String congratulationString = context.getString(R.string.congratulation);
        String takePartString = context.getString(R.string.take_part);
        String takePartGainString = context.getString(R.string.take_part_gain);
        // Unlike the other builders, this method uses the box name and user name without a null
        // check, so both must be non-null for the length() calls below.
        String giftBoxName = treasureBoxModel.getBoxName();
        String userName = treasureBoxModel.getUserName();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan vipSpan = new ForegroundColorSpan(Color.parseColor("#4FFEFF"));
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        int start = 0;
        builder.append(congratulationString);
        // 恭喜
        builder.setSpan(whiteSpan, start, start + congratulationString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        start += congratulationString.length();
        // userName
        builder.append(userName);
        builder.setSpan(vipSpan, start, start + userName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += userName.length();
        // 参与
        builder.append(takePartString);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), start, start + takePartString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += takePartString.length();
        // giftBoxName
        builder.append(giftBoxName);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4FFEFF")), start, start + giftBoxName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += giftBoxName.length();
        // 获得
        builder.append(takePartGainString);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), start, start + takePartGainString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // gift
        for (ProtocolTreasureBoxModel.ProtocolTreasureGift treasureGift : treasureBoxModel.getTreasureGifts()) {
            builder.append(treasureGiftText(treasureGift));
        }
        return builder;
    }

    /**
     * 宝箱礼物
     *
     * @return span
     */
    private static SpannableStringBuilder treasureGiftText(ProtocolTreasureBoxModel.ProtocolTreasureGift treasureGift) {
        // Builds one entry at offset 0 of its own builder, and the caller's append shifts these
        // spans into place. Example: name "Rose" with count 2 gives "Rosex2 ", white over 0..4 and
        // #4FFEFF over 4..7.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#4FFEFF"));
        int start = 0;
        String name = treasureGift.getName();
        if (name == null) {
            name = "";
        }
        builder.append(name);
        builder.setSpan(whiteSpan, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += name.length();
        String nameAndCount = "x" + treasureGift.getCount() + " ";
        builder.append(nameAndCount);
        builder.setSpan(blueSpan, start, start + nameAndCount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * 福袋礼物
     *
     * @return span
     */
    private static SpannableStringBuilder luckyBagText(ProtocolLuckyBagModel luckyBagModel) {
        // Uses the same layout as treasureGiftText: a white name, then "x<count> " in #4FFEFF. A
        // null name leaves only the count part.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#4FFEFF"));
        int start = 0;
        String name = luckyBagModel.getName();
        if (name == null) {
            name = "";
        }
        builder.append(name);
        builder.setSpan(whiteSpan, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += name.length();
        String nameAndCount = "x" + luckyBagModel.getCount() + " ";
        builder.append(nameAndCount);
        builder.setSpan(blueSpan, start, start + nameAndCount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * 礼物
     *
     * @return span
     */
    private static SpannableStringBuilder giftText(ProtocolGiftModel giftModel, int count) {
        // Uses the same name-plus-count layout, but the count comes from the caller instead of the
        // model. giftModel must be non-null.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#4FFEFF"));
        int start = 0;
        String name = giftModel.getName();
        if (name == null) {
            name = "";
        }
        builder.append(name);
        builder.setSpan(whiteSpan, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += name.length();
        String nameAndCount = "x" + count + " ";
        builder.append(nameAndCount);
        builder.setSpan(blueSpan, start, start + nameAndCount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * 礼物
     *
     * @return span
     */
    private static SpannableStringBuilder giftCountText(String nameString, int count) {
        // Unlike the other item builders, one #4FFEFF span covers both the name and the count.
        // Example: "Rose" with 5 gives "Rosex5 " under a single span 0..7.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int start = 0;
        String name = nameString;
        if (name == null) {
            name = "";
        }
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#4FFEFF"));

        String nameAndCount = "x" + count + " ";
        builder.append(name).append(nameAndCount);
        builder.setSpan(blueSpan, start, name.length() + nameAndCount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Builds a doll machine prize entry with the same white-name, #4FFEFF-count layout as
     * treasureGiftText; a null name leaves only the count part.
     */
    private static SpannableStringBuilder dollGiftText(ProtocolDollMachineModel.ProtocolDollMachineGift dollGift) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#4FFEFF"));
        int start = 0;
        String name = dollGift.getName();
        if (name == null) {
            name = "";
        }
        builder.append(name);
        builder.setSpan(whiteSpan, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += name.length();
        String nameAndCount = "x" + dollGift.getCount() + " ";
        builder.append(nameAndCount);
        builder.setSpan(blueSpan, start, start + nameAndCount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;
    }

    /**
     * @param source   第一部分
     * @param source1  第二部分
     * @param source2  第三部分
     * @param source4  第四部分
     * @param sourceAt 第五部分
     * @return span
     */
    public static SpannableStringBuilder fiveSegmentText(String source, String source1, String source2, String source4
            , String sourceAt) {
        // The five parts alternate between #966FBD (source, source2, sourceAt) and #795F8D
        // (source1, source4). Each span starts where the previous part ended, and all five
        // arguments must be non-null.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#966FBD"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#795F8D"));
        ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor("#966FBD"));
        ForegroundColorSpan span4 = new ForegroundColorSpan(Color.parseColor("#795F8D"));
        ForegroundColorSpan span5 = new ForegroundColorSpan(Color.parseColor("#966FBD"));

        int start = 0;
        builder.append(source);
        builder.setSpan(span1, start, start + source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        start += source.length();
        builder.append(source1);
        builder.setSpan(span2, start, start + source1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += source1.length();
        builder.append(source2);
        builder.setSpan(span3, start, start + source2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += source2.length();
        builder.append(source4);
        builder.setSpan(span4, start, start + source4.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += source4.length();
        builder.append(sourceAt);
        builder.setSpan(span5, start, start + sourceAt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;
    }

    /**
     * 礼物
     */
    public static SpannableStringBuilder giftListText(Context context, String fromName, String toName, String
            tarotName
            , int count, List<ProtocolGiveGiftModel> list) {
        // Builds "<from><give><to> <tarotName>x<count> <get> " and then one name-and-count entry
        // per gift model. Names and the count use #ff30e4e5, and the give and get words use
        // #bfffffff. All string arguments must be non-null.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff30e4e5"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#bfffffff"));
        String give = context.getString(R.string.gift_give);
        String get = context.getString(R.string.simple_get);
        builder.append(fromName);
        builder.setSpan(span, 0, fromName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        int length = fromName.length();

        builder.append(give);
        builder.setSpan(span2, length, length + give.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        length += give.length();

        builder.append(toName).append(" ");
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff30e4e5")), length, length + toName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        length += toName.length();

        // Example: a count of 3 gives "x3 ", which is spanned together with tarotName as one
        // segment.
        String countText = "x" + count + " ";

        builder.append(tarotName).append(countText);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff30e4e5")), length, length + tarotName.length() + countText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        length += tarotName.length() + countText.length();


        builder.append(get).append(" ");
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#bfffffff")), length, length + get.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Each model must have a non-null gift. giftCountText colors each whole entry with one
        // span, and the entries are separated by their trailing spaces.
        for (ProtocolGiveGiftModel giftModel : list) {
            builder.append(giftCountText(giftModel.getGift().getName(), giftModel.getCount()));
        }
        return builder;
    }


    /**
     * 娃娃机抽中消息
     *
     * @param context 上下文
     * @return span
     */
    public static SpannableStringBuilder dollMachineDrawText(Context context, ProtocolDollMachineModel dollMachineModel) {

        String drawString = context.getString(R.string.draw_out);
        // getUserName() is used without a null check, so it must be non-null.
        String userNameString = dollMachineModel.getUserName();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan vipSpan = new ForegroundColorSpan(Color.parseColor("#4FFEFF"));
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        int start = 0;
        builder.append(userNameString);
        builder.setSpan(vipSpan, start, start + userNameString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start += userNameString.length();
        builder.append(drawString);
        builder.setSpan(whiteSpan, start, start + drawString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        List<ProtocolDollMachineModel.ProtocolDollMachineGift> dollMachineGifts = dollMachineModel.getDollMachineGifts();
        // The loop is index-based so it can tell the last gift apart: a white "、" separator goes
        // between entries but not after the last one. Example: three gifts give two separators,
        // and an empty list leaves only the user name and draw text.
        for (int i = 0; i < dollMachineGifts.size(); i++) {
            ProtocolDollMachineModel.ProtocolDollMachineGift dollMachineGift = dollMachineGifts.get(i);
            builder.append(dollGiftText(dollMachineGift));
            if (i != dollMachineGifts.size() - 1) {
                SpannableStringBuilder seg1 = new SpannableStringBuilder();
                String seg = "、";
                seg1.append(seg);
                seg1.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, seg.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.append(seg1);
            }
        }
        return builder;
    }

    /**
     * 进入房间
     */
    public static SpannableStringBuilder enterRoomText(String source) {
        // Colors by position instead of by appended segment: the first two characters in #4FFEFF,
        // the text between them and the "进入" keyword in #BFFFFFFF, and the text from the keyword
        // to the end in #4FFEFF.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(source);
        try {
            String enterString = "进入";
            // indexOf returns -1 when the keyword is absent. The last setSpan then throws
            // IndexOutOfBoundsException, which is caught, so the first two characters keep their
            // color and the rest stays plain.
            int start = source.indexOf(enterString);
            // This span needs at least two characters. A shorter source throws here and is
            // returned with no spans.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4FFEFF")), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Example: with the keyword at index 5 the spans are 0..2, 2..5 and 5..end. With the
            // keyword at index 2 or earlier the middle span is skipped.
            if (start > 2) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#BFFFFFFF")), 2, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4FFEFF")), start, source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * 按空格分词，含 @ 的词用半透明白色，其余用白色
     */
    public static SpannableStringBuilder colorMentions(String source) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(source);
        try {
            // split(" ") yields an empty word for each extra space between words and drops
            // trailing empty words. This keeps the running offset aligned with the original text.
            String[] s = source.split(" ");
            int start = 0;
            for (int i = 0; i < CollectionUtils.size(s); i++) {
                // At least one character is always spanned, so an empty word from consecutive
                // spaces colors the space at its offset instead of creating a zero-length span.
                int length = Math.max(s[i].length(), 1);
                if (s[i].contains("@") && start + length >= start) {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ccffffff")), start, start
                            + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), start, start
                            + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // Advances past the word and the single space that split removed. Example: "hi
                // @bob x" gives white over 0..2, #ccffffff over 3..7 and white over 8..9.
                start += s[i].length() + 1;
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Splits the coloring at the "关注了" keyword: text before it in #BFFFFFFF, and the keyword plus
     * everything after it in #30E4E5. Example: "Ann关注了Bob" puts 0..3 in the first color and 3..9
     * in the second.
     */
    public static SpannableStringBuilder colorFollowed(String source) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(source);
        String firstString = "关注了";
        int start = source.indexOf(firstString);
        // When the keyword is missing, start falls back to 0. The first span is then empty and the
        // whole text is colored #30E4E5.
        if (start < 0) {
            start = 0;
        }
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#BFFFFFFF")), 0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#30E4E5")), start, source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

}
