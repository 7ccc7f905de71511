/*
 * Data holder for the withdrawal list reply: a list of entries, each with an amount, a time and a
 * status code, all as raw Strings.
 */
package com.zenlemex.zhizhu.bean;

import java.util.List;

/**
 * Reply of member_ajax_api / withdrawals_list.
 */
public class WithdrawBean {
    /**
     * Null until setWithdrawal_list runs; the getter returns this same list, not a copy.
     */
    private List<WithdrawalListBean> withdrawal_list;

    public List<WithdrawalListBean> getWithdrawal_list() {
        return withdrawal_list;
    }

    public void setWithdrawal_list(List<WithdrawalListBean> withdrawal_list) {
        this.withdrawal_list = withdrawal_list;
    }

    public static class WithdrawalListBean {
        private String money;
        private String time;
        // "0" pending, "1" paid, "2" refused
        private String status;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Returns the raw code; values other than the three listed on the field come back
         * unchanged.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
