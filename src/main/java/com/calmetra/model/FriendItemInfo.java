/*
 * Mutable holder of one friend entry's aid, aname, nickname, photourl and initial strings,
 * comparable with another entry by initial alone.
 */
package com.calmetra.model;

public class FriendItemInfo implements Comparable<FriendItemInfo> {
    private String aid;
    private String aname;
    private String nickname;
    private String photourl;
    private String initial;

    /**
     * Uses String.compareTo, which compares UTF-16 code units: "B" sorts before "a" because 'a' is
     * 97 and 'B' is 66, giving 31. A null initial on either side throws NullPointerException.
     */
    @Override
    public int compareTo(FriendItemInfo o) {
        return initial.compareTo(o.getInitial());
    }

    public String getAid() {
        return aid;
    }

    public String getAname() {
        return aname;
    }

    public String getInitial() {
        return initial;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }
}
