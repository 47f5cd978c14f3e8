/*
 * Serializable paging parameters: a page number and a page size, both boxed Integers so either may
 * be left null when unset.
 */
package io.gitee.afucloud.dataobject;

import java.io.Serializable;

public class PageInfo implements Serializable {

    private Integer pageNum;

    private Integer pageSize;

    private static final long serialVersionUID = 1L;

    public Integer getPageNum() {
        return this.pageNum;
    }

    /**
     * No range is enforced, so zero or negative values pass through unchanged.
     */
    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
