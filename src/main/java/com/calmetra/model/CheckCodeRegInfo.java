/*
 * Holds a result made of an integer code, a message and three Strings: aid, isLogin and pwd. The
 * class only stores and returns these values.
 */
package com.calmetra.model;

public class CheckCodeRegInfo {

        private String aid;

        private int code;

        /**
         * Kept as text rather than a boolean, so callers must compare it as a String; it is null
         * until set.
         */
        private String isLogin;

        private String msg;

        private String pwd;

        public String getAid() {
                return aid;
        }

        public int getCode() {
                return code;
        }

        public String getIsLogin() {
                return isLogin;
        }

        public String getMsg() {
                return msg;
        }

        public String getPwd() {
                return pwd;
        }

        public void setAid(String aid) {
                this.aid = aid;
        }

        public void setCode(int code) {
                this.code = code;
        }

        public void setIsLogin(String isLogin) {
                this.isLogin = isLogin;
        }

        public void setMsg(String msg) {
                this.msg = msg;
        }

        public void setPwd(String pwd) {
                this.pwd = pwd;
        }

}
