/*
 * BigDecimal throws NumberFormatException on text that isn't a number; toPlainString turns
 * "100.00", stripped to 1E+2, back into "100".
 */
package com.jalrirel.xinby.utils;

import java.math.BigDecimal;

public class StringUtil {
    /** A money amount without trailing zeros: "68.00" gives "68", "19.90" gives "19.9". */
    public static String ifMoney(String money) {
        return new BigDecimal(money).stripTrailingZeros().toPlainString();
    }
}
