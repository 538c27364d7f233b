/*
 * Holds one page of results of element type T, with its page numbers, counts and boundary flags.
 */
package com.zenlerel.fxh.entity;

import java.util.List;

public class PageEntiy<T> {
    public boolean isFirstPage;
    public boolean isLastPage;
    public int pageNum;
    public int pageSize;
    public int pages;
    public int size;
    public int total;
    public boolean hasNextPage;
    public List<T> list;
}
