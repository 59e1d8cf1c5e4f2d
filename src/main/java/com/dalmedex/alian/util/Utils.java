package com.dalmedex.alian.util;

import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks and formats for numbers, names, e-mail addresses and times.
 */
public class Utils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** A landline: an optional area code (0 and 2-3 digits, with or without a dash), 7-8 digits. */
    private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?[2-9]\\d{6,7}$");
    /** A customer-side ("C") account: a mobile number at a host. */
    private static final Pattern C_ACCOUNT = Pattern.compile("^(1[3-9]\\d{9})@.+$");

    public static boolean isMobileNum(String num) {
        return num != null && MOBILE.matcher(num).matches();
    }

    public static boolean isPhoneNum(String num) {
        return num != null && PHONE.matcher(num).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /** True for null or blank text. */
    public static boolean isStringInvalid(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The length where a character outside ASCII counts twice. */
    public static int getCharacterNum(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            count += text.charAt(i) > 0x7f ? 2 : 1;
        }
        return count;
    }

    /** The avatar text: the last two characters of a Chinese name, else the first letter. */
    public static String getShortName(String name) {
        if (isStringInvalid(name)) {
            return "";
        }
        name = name.trim();
        if (Character.UnicodeScript.of(name.codePointAt(0)) == Character.UnicodeScript.HAN) {
            return name.length() > 2 ? name.substring(name.length() - 2) : name;
        }
        return name.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    /** A message time given in seconds: the hour today, 昨天, the day this year, else the date. */
    public static String getTime(long seconds) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(seconds * 1000);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (isSameDay(time, now)) {
            pattern = "HH:mm";
        } else {
            now.add(Calendar.DAY_OF_YEAR, -1);
            if (isSameDay(time, now)) {
                return "昨天";
            }
            pattern = time.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time.getTime());
    }

    static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** A mobile number as 3-4-4 digits: "138 0013 8000". Other text is kept as it is. */
    public static String ToDivider(String mobile) {
        if (!isMobileNum(mobile)) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);
    }

    /** A landline with its area code set off by a dash: "010-62345678". */
    public static String ToDividerPhone(String phone) {
        if (!isPhoneNum(phone) || phone.contains("-") || !phone.startsWith("0")) {
            return phone == null ? "" : phone;
        }
        int area = phone.charAt(1) == '1' || phone.charAt(1) == '2' ? 3 : 4;
        return phone.substring(0, area) + "-" + phone.substring(area);
    }

    /** Whole years from the birth date to today. */
    public static int getAge(Date birth) {
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /** The mobile number of a customer-side account ("13800138000@host"), or null for any other peer. */
    public static String getCAlianAccountMobile(String peer) {
        if (peer == null) {
            return null;
        }
        Matcher m = C_ACCOUNT.matcher(peer);
        return m.matches() ? m.group(1) : null;
    }
}
