/*
 * Wraps one ObjBean that pairs a User record with a list of MenuBean entries for the Me tab. Each
 * MenuBean carries a type number, a page url, a display flag and an AttachmentsBean of counts and
 * flags. These are all plain stored values, and nothing here links a menuType to its attachments.
 * None of these nested beans implements Serializable.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.model.db.User;

import java.util.List;

/**
 * The signed-in user's profile and the menu entries (orders, coupons, pages) of the Me tab.
 */
public class PersonalUserInfo extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * userInfo reuses the User class of the db package and is null until set.
         */
        private User userInfo;
        private List<MenuBean> menu;

        public User getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(User userInfo) {
            this.userInfo = userInfo;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        public void setMenu(List<MenuBean> menu) {
            this.menu = menu;
        }

        public static class MenuBean {
            /**
             * menuType is a bare int with no constants here; an unset value reads 0.
             */
            private int menuType;
            private String url;
            /**
             * display reads false when unset, so a caller that goes by this flag treats an entry
             * whose reply omits it as hidden.
             */
            private boolean display;
            /**
             * attachments is null until set, so a caller must check it before reading its counts.
             */
            private AttachmentsBean attachments;

            public int getMenuType() {
                return menuType;
            }

            public void setMenuType(int menuType) {
                this.menuType = menuType;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public boolean isDisplay() {
                return display;
            }

            public void setDisplay(boolean display) {
                this.display = display;
            }

            public AttachmentsBean getAttachments() {
                return attachments;
            }

            public void setAttachments(AttachmentsBean attachments) {
                this.attachments = attachments;
            }

            public static class AttachmentsBean {
                /**
                 * The counts are ints that read 0 when unset, so an absent count and a real zero
                 * can't be told apart.
                 */
                private int noPayOrderNun;
                private int expiredCouponNum;
                /**
                 * selectExpress reads false when unset; wxStatus is a bare int with no named
                 * values here.
                 */
                private boolean selectExpress;
                private int openProtocolNum;
                private int wxStatus;

                public int getNoPayOrderNun() {
                    return noPayOrderNun;
                }

                public void setNoPayOrderNun(int noPayOrderNun) {
                    this.noPayOrderNun = noPayOrderNun;
                }

                public int getExpiredCouponNum() {
                    return expiredCouponNum;
                }

                public void setExpiredCouponNum(int expiredCouponNum) {
                    this.expiredCouponNum = expiredCouponNum;
                }

                public boolean isSelectExpress() {
                    return selectExpress;
                }

                public void setSelectExpress(boolean selectExpress) {
                    this.selectExpress = selectExpress;
                }

                public int getOpenProtocolNum() {
                    return openProtocolNum;
                }

                public void setOpenProtocolNum(int openProtocolNum) {
                    this.openProtocolNum = openProtocolNum;
                }

                public int getWxStatus() {
                    return wxStatus;
                }

                public void setWxStatus(int wxStatus) {
                    this.wxStatus = wxStatus;
                }
            }
        }
    }
}
