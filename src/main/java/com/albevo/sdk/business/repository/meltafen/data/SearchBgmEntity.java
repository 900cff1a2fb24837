/*
 * One page of a music search that reuses BgmItemEntity for its rows; currentPage, pageSize and
 * totalPage are strings, so page arithmetic needs parsing first, and a missing key leaves that
 * field null.
 */
package com.albevo.sdk.business.repository.meltafen.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class SearchBgmEntity implements Entity {
    private static final long serialVersionUID = -5724758799165464814L;
    private String currentPage;
    private String pageSize;
    private List<BgmItemEntity> rows;
    private String totalPage;

    public String getCurrentPage() {
        return currentPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public List<BgmItemEntity> getRows() {
        return rows;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
