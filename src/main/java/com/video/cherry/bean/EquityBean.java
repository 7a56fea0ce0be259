/*
 * Reply model holding a status code and a data block with the VIP price options and the agreement
 * text. Each option gives a day count and two price strings.
 */
package com.video.cherry.bean;

import java.util.List;

/**
 * VIP prices reply with the pay agreement text.
 */
public class EquityBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PricesBean> prices;
        /**
         * The pay agreement text; the field name is kept as it appears in the reply.
         */
        private String xieyi;

        public List<PricesBean> getPrices() {
            return prices;
        }

        public String getXieyi() {
            return xieyi;
        }

        public static class PricesBean {
            private int day;
            /**
             * Both prices are strings kept exactly as received, so any arithmetic on them needs
             * parsing first.
             */
            private String day_price;
            private String price;

            public int getDay() {
                return day;
            }

            public String getDay_price() {
                return day_price;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
