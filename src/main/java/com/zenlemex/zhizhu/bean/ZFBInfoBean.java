/*
 * Status string plus one ZFB record holding is_remember, zfbuid, tname and id_card strings. The
 * outer bean and the inner record each expose plain getters and setters with no checks, so data
 * stays null until it is set.
 */
package com.zenlemex.zhizhu.bean;

public class ZFBInfoBean {

    private String status;
    private ZFB data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ZFB getData() {
        return data;
    }

    public void setData(ZFB data) {
        this.data = data;
    }

    /**
     * ZFB is a non-static inner class, so every instance is tied to an enclosing ZFBInfoBean;
     * outside this class it can only be created as outer.new ZFB().
     */
    public class ZFB {

        private String is_remember;
        private String zfbuid;
        private String tname;
        private String id_card;

        public String getIs_remember() {
            return is_remember;
        }

        public void setIs_remember(String is_remember) {
            this.is_remember = is_remember;
        }

        public String getZfbuid() {
            return zfbuid;
        }

        public void setZfbuid(String zfbuid) {
            this.zfbuid = zfbuid;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }
    }
}
