/*
 * The outer class has no fields or methods of its own; it only serves as the enclosing type for
 * DataBean, which holds the voucher data.
 */
package com.zenlemex.zhizhu.bean;

/**
 * Holder of the claimable voucher type shown by the get-vouchers dialogs.
 */
public class GetVouchersBean {

    /**
     * One voucher: title, subtitle, amount and expiry, all as text. money and expiration_time must
     * be parsed before any comparison or arithmetic.
     */
    public static class DataBean {
        private String title;
        private String subtitle;
        private String money;
        private String expiration_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getExpiration_time() {
            return expiration_time;
        }

        public void setExpiration_time(String expiration_time) {
            this.expiration_time = expiration_time;
        }
    }
}
