package com.dalmedex.alian.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat emoji: each is written in text as its name in brackets ("[微笑]") and shown as its
 * image. Pages for the input panel hold 20 emoji and the delete key.
 */
public class EmojiUtil {

    public static final String DELETE = "EMOJI_DELETE_NAME";
    private static final int PAGE_SIZE = 20;
    private static final String[] NAMES = {"微笑", "大笑", "害羞", "得意", "流泪", "生气", "惊讶", "疑问",
            "再见", "鼓掌", "握手", "点赞", "OK", "玫瑰", "爱心", "咖啡", "太阳", "月亮", "礼物", "庆祝"};
    private static final int[] COLORS = {0xFFFACC15, 0xFFF59E0B, 0xFFF472B6, 0xFF22C55E, 0xFF60A5FA,
            0xFFEF4444, 0xFFA855F7, 0xFF14B8A6, 0xFF94A3B8, 0xFFFB923C};
    private static final Pattern TOKEN = Pattern.compile("\\[([^\\[\\]]+)\\]");
    private static EmojiUtil instance;

    public List<List<String>> mEmojiPageList = new ArrayList<>();

    public static synchronized EmojiUtil getInstance() {
        if (instance == null) {
            instance = new EmojiUtil();
        }
        return instance;
    }

    public void initData(Context context) {
        if (!mEmojiPageList.isEmpty()) {
            return;
        }
        for (int start = 0; start < NAMES.length; start += PAGE_SIZE) {
            List<String> page = new ArrayList<>();
            for (int i = start; i < Math.min(start + PAGE_SIZE, NAMES.length); i++) {
                page.add(NAMES[i]);
            }
            page.add(DELETE);
            mEmojiPageList.add(page);
        }
    }

    /** The image of an emoji, sized for text of the given pixel height; null for an unknown name. */
    public Drawable getDrawable(Context context, String name, int size) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
                drawable.getPaint().setColor(COLORS[i % COLORS.length]);
                drawable.setBounds(0, 0, size, size);
                return drawable;
            }
        }
        return null;
    }

    /** The emoji's token with its image, for the input field; null for an unknown name. */
    public SpannableString addEmoji(Context context, String name) {
        return getDrawable(context, name, 1) == null ? null : getSpannableString(context, "[" + name + "]");
    }

    /** The text with each known emoji token shown as its image; the text itself is unchanged. */
    public SpannableString getSpannableString(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        Matcher m = TOKEN.matcher(text);
        while (m.find()) {
            Drawable drawable = getDrawable(context, m.group(1), size);
            if (drawable != null) {
                spannable.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
