/*
 * Wraps one PaginationWithLinksObject; the field starts null and stays null until set, so callers
 * must check it before reading any page numbers.
 */
package com.alrorex.android.navigation.chat.model.GetMessagesResult;

public class Meta
{
    private PaginationWithLinksObject pagination = null;

    /**
     * Holds the same text as the field's name.
     */
    public static final String FIELD_PAGINATION = "pagination";

    /**
     * Pagination
     * <p>
     * 
     * 
     * @return
     *     The pagination
     */
    public PaginationWithLinksObject getPagination() {
        return pagination;
    }

    /**
     * Pagination
     * <p>
     * 
     * 
     * @param pagination
     *     The pagination
     */
    public void setPagination(PaginationWithLinksObject pagination) {
        this.pagination = pagination;
    }
}
