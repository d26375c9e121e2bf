/*
 * Rounds to one decimal place: 2.36 is scaled to 23.6, rounded to 24, and returned as 2.4.
 */
package com.telmeno.tpms;

// 四舍五入
public class RoundingHelper {

    // 保留一位小数
    public double roundOneDecimal(double src) {
        long round = Math.round(src * 10);
        return round / 10.0;
    }
}
