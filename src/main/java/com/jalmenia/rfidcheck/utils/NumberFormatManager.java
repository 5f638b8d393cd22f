/*
 * Turns BigDecimal amounts into display text cut to two decimals, and returns "0" for null.
 */
package com.jalmenia.rfidcheck.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatManager {
    static private DecimalFormat df = new DecimalFormat("#.##"); // 소수점 둘 째 자리까지, 첫째자리에 0 없음
    static private DecimalFormat dfInt = new DecimalFormat("#,###.##"); // 소수점 둘 째 자리까지
    static public String getDoubleText(BigDecimal bd) {
        if (bd == null)
            return "0";
        bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
        return df.format(bd);
    }
    static public String getIntText(BigDecimal bd, float priceUnit) {
        if (bd == null)
            return "0";
        bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
        // Digits are cut before scaling, so with a price unit of 100 the value 1.239 becomes 1.23
        // and then 123, shown as "123".
        bd = bd.multiply(new BigDecimal(priceUnit));
        return dfInt.format(bd);
    }
}
