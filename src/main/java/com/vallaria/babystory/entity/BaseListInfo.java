package com.vallaria.babystory.entity;

import java.util.List;

/**
 * The backend's list answer: code is "200" on success, and data holds the items.
 */
public class BaseListInfo<T> {

    private String code;
    private List<T> data;

    public String getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }
}
