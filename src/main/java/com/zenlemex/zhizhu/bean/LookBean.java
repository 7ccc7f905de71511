package com.zenlemex.zhizhu.bean;

import java.util.List;

/**
 * Reply of footprintlist_api: footprints grouped by day.
 */
public class LookBean {
    private List<LookDataBeanX> data;

    public List<LookDataBeanX> getData() {
        return data;
    }

    public void setData(List<LookDataBeanX> data) {
        this.data = data;
    }

    public static class LookDataBeanX {
        // the day of the group
        private String time;
        private List<LookDataBean> data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<LookDataBean> getData() {
            return data;
        }

        public void setData(List<LookDataBean> data) {
            this.data = data;
        }

        // a footprint row has the same keys as a favourite row
        public static class LookDataBean extends CollectBean.SclistBean {
        }
    }
}
