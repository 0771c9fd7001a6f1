/*
 * Holds page counters and links for a paged list, which Gson reads from JSON through the
 * SerializedName keys. The constructor starts every counter at -1, so -1 marks a value the
 * response did not carry, while null marks one it sent as JSON null or one set to null.
 */
package com.alrorex.android.navigation.chat.model.GetMessagesResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class PaginationWithLinksObject {

    @SerializedName("count")
    @Expose
    private Integer mCount;

    @SerializedName("current_page")
    @Expose
    private Integer mCurrentPage;

    @SerializedName("per_page")
    @Expose
    private Integer mPerPage;

    @SerializedName("total")
    @Expose
    private Integer mTotal;

    @SerializedName("total_pages")
    @Expose
    private Integer mTotalPages;

    /**
     * Stays null when "links" is absent or JSON null, since the constructor sets it to null.
     */
    @SerializedName("links")
    @Expose
    private Links mLinks;

    /**
     * Matches the "links" key above, for code that looks the entry up by name.
     */
    public static final String FIELD_LINKS = "links";

    /**
     * Gson uses this no-argument constructor before filling fields, so a key missing from the JSON
     * keeps its -1. For example, a body without "total_pages" leaves getTotalPages() at -1, not
     * null.
     */
    public PaginationWithLinksObject() {
        mTotal = -1;
        mCount = -1;
        mPerPage = -1;
        mCurrentPage = -1;
        mTotalPages = -1;
        mLinks = null;
    }

    /**
     * Links
     * <p>
     * 
     * 
     * @return
     *     The links
     */
    public Links getLinks() {
        return mLinks;
    }

    /**
     * Links
     * <p>
     * 
     * 
     * @param links
     *     The links
     */
    public void setLinks(Links links) {
        this.mLinks = links;
    }

    /**
     * 
     * @return
     *     The total
     */
    public Integer getTotal() {
    
        // Returns the boxed value, so unboxing it when it is null throws NullPointerException.
        return mTotal;
    }

    /**
     * 
     * @param total
     *     The total
     */
    public void setTotal(Integer total) {
    
        this.mTotal = total;
    }

    /**
     * 
     * @return
     *     The count
     */
    public Integer getCount() {
    
        return mCount;
    }

    /**
     * 
     * @param count
     *     The count
     */
    public void setCount(Integer count) {
    
        this.mCount = count;
    }

    /**
     * 
     * @return
     *     The perPage
     */
    public Integer getPerPage() {
    
        return mPerPage;
    }

    /**
     * 
     * @param perPage
     *     The per_page
     */
    public void setPerPage(Integer perPage) {
    
        this.mPerPage = perPage;
    }

    /**
     * 
     * @return
     *     The currentPage
     */
    public Integer getCurrentPage() {
    
        return mCurrentPage;
    }

    /**
     * 
     * @param currentPage
     *     The current_page
     */
    public void setCurrentPage(Integer currentPage) {
    
        this.mCurrentPage = currentPage;
    }

    /**
     * 
     * @return
     *     The totalPages
     */
    public Integer getTotalPages() {
    
        return mTotalPages;
    }

    /**
     * 
     * @param totalPages
     *     The total_pages
     */
    public void setTotalPages(Integer totalPages) {
    
        this.mTotalPages = totalPages;
    }

}
