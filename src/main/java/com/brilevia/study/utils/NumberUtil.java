package com.brilevia.study.utils;

/**
 * Numbers as Chinese numerals.
 */
public class NumberUtil {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 1 to 99 as 一 … 九十九, e.g. 10 gives 十, 12 gives 十二, 21 gives 二十一; larger numbers in
     * digits.
     */
    public static String int2chineseNum(int number) {
        // Negatives and numbers above 99 stay in digits, e.g. -5 gives "-5".
        if (number < 0 || number > 99) return String.valueOf(number);
        // 0 gives 零.
        if (number < 10) return DIGITS[number];
        int tens = number / 10, ones = number % 10;
        // A tens digit of 1 drops its 一, so 15 gives 十五 but 25 gives 二十五.
        return (tens == 1 ? "" : DIGITS[tens]) + "十" + (ones == 0 ? "" : DIGITS[ones]);
    }
}
