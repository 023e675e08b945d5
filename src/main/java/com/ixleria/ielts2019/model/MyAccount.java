/*
 * Wraps one ObjBean holding two lists: accounts, each with a name, a balance and a page, and
 * cardAccounts, each with a name and a page. None of these nested beans implements Serializable,
 * unlike the beans of several other reply classes, so as they stand they can't go through Java
 * serialization.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

import java.util.List;

/**
 * The user's accounts (balances) and member cards, each with the web page that opens on a tap.
 */
public class MyAccount extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * Either list may be null or empty; the two are set separately, so their lengths need not
         * match.
         */
        private List<AccountsBean> accounts;
        private List<CardAccountsBean> cardAccounts;

        public List<AccountsBean> getAccounts() {
            return accounts;
        }

        public void setAccounts(List<AccountsBean> accounts) {
            this.accounts = accounts;
        }

        public List<CardAccountsBean> getCardAccounts() {
            return cardAccounts;
        }

        public void setCardAccounts(List<CardAccountsBean> cardAccounts) {
            this.cardAccounts = cardAccounts;
        }

        public static class AccountsBean {
            private String name;
            /**
             * balance is a String, so the value is kept exactly as sent, and no arithmetic or
             * rounding happens here.
             */
            private String balance;
            /**
             * wapUrl is stored as a plain String with no format check.
             */
            private String wapUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getWapUrl() {
                return wapUrl;
            }

            public void setWapUrl(String wapUrl) {
                this.wapUrl = wapUrl;
            }
        }

        public static class CardAccountsBean {
            private String name;
            private String wapUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getWapUrl() {
                return wapUrl;
            }

            public void setWapUrl(String wapUrl) {
                this.wapUrl = wapUrl;
            }
        }
    }
}
