/*
 * Decides whether to show more ads by comparing today's date with a fixed threshold date,
 * returning true from that day on and false before it.
 */
package com.garrilor.aidushiji.helper;

import java.util.Calendar;

// 控制广告是否出现
public class AdShowHelper {
    // 日期阈值写死在此处
    public boolean shouldShowMuchAds() {
        Calendar calendar = Calendar.getInstance();

        // calendar.get() 返回当前日历中指定量的值，得到当前时间
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so adding 1 gives 1 to 12 to compare with the month literal.
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        if (year > 2020) {
            return true;
        }else if (year == 2020) {
            if (month > 10) {
                return true;
            }else if (month == 10) {
                if (date >= 1)
                    return true;
            }
        }
        return false;
    }
}
