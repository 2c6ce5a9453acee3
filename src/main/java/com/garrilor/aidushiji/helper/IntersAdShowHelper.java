/*
 * Returns a random whole number from 0 to 99 for interstitial ad-chance checks.
 */
package com.garrilor.aidushiji.helper;

// 生成0到99的随机数，用于控制插屏广告出现概率
public class IntersAdShowHelper {
    public int generateIntersAdRandomNum() {
        // Math.random() lies in [0,1), so multiplying by 100 and truncating gives 0 to 99; for
        // example, 0.537 gives 53.
        int randomNum = (int) (Math.random() * 100);
        return randomNum;
    }
}
