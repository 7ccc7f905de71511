/*
 * Plain data holder for the earnings detail reply: a list of groups, each with a money total, a
 * time and its own list of order entries. Every value is kept as the String it was set with, and
 * nothing here parses or checks it. Each field and list stays null until its setter runs.
 */
package com.zenlemex.zhizhu.bean;

import java.util.List;

/**
 * Earnings detail: groups with a total, each holding its orders.
 */
public class SyDetailBean {
    /**
     * Top-level groups. getData hands back this same list rather than a copy, so edits through it
     * change the bean.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String money;
        private String time;
        /**
         * Entries of this group; nothing here ties their money values to the group's money total.
         */
        private List<ListBean> list;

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

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String title;
            private String money;
            private String createtime;
            // 奖励 (reward)
            private String jl;
            // settle date, "false" when not settled
            private String jstime;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getJl() {
                return jl;
            }

            public void setJl(String jl) {
                this.jl = jl;
            }

            /**
             * Returns the raw string unchanged, so a caller must test for "false" before treating
             * the value as a date.
             */
            public String getJstime() {
                return jstime;
            }

            public void setJstime(String jstime) {
                this.jstime = jstime;
            }
        }
    }
}
