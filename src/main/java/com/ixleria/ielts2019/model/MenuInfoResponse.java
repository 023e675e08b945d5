/*
 * Wraps one ObjBean with three parts of the Me tab menu: a pending-order count with its page, the
 * help entry as a string, and the fields a share uses. Each bean only stores and returns what it
 * is given; nothing here counts orders or builds a share. OrderInfoBean and SharingInfoBean both
 * implement Serializable, so an ObjBean that holds them can go through Java serialization whole.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import java.io.Serializable;

/**
 * Menu data of the Me tab: pending orders, the help page and what a share sends.
 */
public class MenuInfoResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private OrderInfoBean orderInfo;
        private String helpAndBackMenu;
        private SharingInfoBean sharingInfo;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public String getHelpAndBackMenu() {
            return helpAndBackMenu;
        }

        public void setHelpAndBackMenu(String helpAndBackMenu) {
            this.helpAndBackMenu = helpAndBackMenu;
        }

        public SharingInfoBean getSharingInfo() {
            return sharingInfo;
        }

        public void setSharingInfo(SharingInfoBean sharingInfo) {
            this.sharingInfo = sharingInfo;
        }

        public static class OrderInfoBean implements Serializable {
            /**
             * count reads 0 when unset, so a missing count and zero pending orders look the same
             * to a caller.
             */
            private int count;
            private String url;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class SharingInfoBean implements Serializable {
            /**
             * title, url and info are independent strings; any of them may be null, and nothing
             * here checks url as a link.
             */
            private String title;
            private String url;
            private String info;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }
        }
    }
}
