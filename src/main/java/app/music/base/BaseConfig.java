/*
 * A plain mutable bean: each of the six protected fields has one getter and one setter, and no
 * logic links them. Callers must keep page, totalPage, count and loadMoreEnabled consistent
 * themselves. Subclasses can write the fields directly, bypassing the setters.
 */
package app.music.base;

/**
 * Paging state of a loaded list page; fields default to 0, false or null until set, and nothing
 * validates them.
 */
public class BaseConfig {
    protected int page;
    protected boolean loadMoreEnabled;
    /**
     * cursor and mode share one declaration and both start as null.
     */
    protected String cursor, mode;
    protected int count;
    protected int totalPage;

    public BaseConfig() {
    }

    public int getPage() {
        return this.page;
    }

    public String getCursor() {
        return this.cursor;
    }

    public String getMode() {
        return this.mode;
    }

    public int getCount() {
        return this.count;
    }

    public int getTotalPage() {
        return this.totalPage;
    }

    public boolean isLoadMoreEnabled() {
        return this.loadMoreEnabled;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
