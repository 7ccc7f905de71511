package com.zenlemex.zhizhu.common;

import com.zenlemex.zhizhu.bean.WithdrawBean;
import java.util.List;

/**
 * Reply of member_ajax_api with the withdrawal list shown in DialogManager.
 */
public class CouponDetailBean {
    private List<WithdrawBean.WithdrawalListBean> withdrawal_list;

    public List<WithdrawBean.WithdrawalListBean> getWithdrawal_list() {
        return withdrawal_list;
    }

    public void setWithdrawal_list(List<WithdrawBean.WithdrawalListBean> withdrawal_list) {
        this.withdrawal_list = withdrawal_list;
    }
}
