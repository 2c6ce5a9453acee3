/*
 * The device risk service's answer: a code and a list of risk labels. Each label holds a
 * timestamp, a description and two label texts. There are only getters, so the fields are filled
 * from outside, such as by a JSON mapper.
 */
package com.welvaria.show.bean;

import java.util.List;

/**
 * The device risk service's answer.
 */
public class SmRiskBean {
    private int code;
    /**
     * Null when nothing has filled it.
     */
    private List<RiskLableBean> riskLable;

    public int getCode() {
        return code;
    }

    public List<RiskLableBean> getRiskLable() {
        return riskLable;
    }

    public static class RiskLableBean {
        /**
         * A long; its unit is not fixed by this class.
         */
        private long timestamp;
        private String riskDescription;
        private String riskLabel1;
        private String riskLabel2;

        public long getTimestamp() {
            return timestamp;
        }

        public String getRiskDescription() {
            return riskDescription;
        }

        public String getRiskLabel1() {
            return riskLabel1;
        }

        public String getRiskLabel2() {
            return riskLabel2;
        }
    }
}
