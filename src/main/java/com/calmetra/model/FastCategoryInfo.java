/*
 * Mutable holder for one category entry: a name, an id and a list of ChildCategoryInfo children,
 * each read and replaced only through its own getter and setter.
 */
package com.calmetra.model;

import java.util.List;

public class FastCategoryInfo {
    private String name;
    private String id;
    /**
     * The setter stores the given list reference as is, so later changes to that list show through
     * getChildList.
     */
    private List<ChildCategoryInfo> childList;

    public List<ChildCategoryInfo> getChildList() {
        return childList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setChildList(List<ChildCategoryInfo> childList) {
        this.childList = childList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
