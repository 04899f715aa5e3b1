/*
 * Plain holder for a channel category, with string fields for id, order and name that are filled
 * in through setters.
 */
package com.renralix.app.entity;

/**
 * 频道分类
 */
public class ClassInfo {
    private String id;
    private String order;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
