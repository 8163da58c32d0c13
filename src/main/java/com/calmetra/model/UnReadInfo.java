/*
 * Holds a message record made of an id, a related id, two type strings, content, a link, a status
 * and a creation date, all as Strings with plain accessors.
 */
package com.calmetra.model;

public class UnReadInfo {
        private String msgId;
        private String relatedid;
        private String type;
        private String totype;
        private String content;
        private String url;
        /**
         * This is the only field with an initializer, so a new instance reads "0" here before any
         * setter runs, while every other field starts as null. Calling setStatus(null) replaces it
         * with null.
         */
        private String status = "0";
        /**
         * The creation date is kept as text, so sorting by it compares strings character by
         * character unless the caller parses it first.
         */
        private String creatDate;

    public String getContent() {
        return content;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getRelatedid() {
        return relatedid;
    }

    public String getStatus() {
        return status;
    }

    public String getTotype() {
        return totype;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRelatedid(String relatedid) {
        this.relatedid = relatedid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotype(String totype) {
        this.totype = totype;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
