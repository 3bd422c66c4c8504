/*
 * Holds the row list handed in by the caller and reports its size on demand; the list is kept by
 * reference, so rows added after construction are counted as well.
 */
package com.calvodex.desktopcentral.Common.Framework;

import java.util.ArrayList;

/**
 * Reads the rows of one page whose paging sits under the response's "content" object, after
 * Pagination has parsed them; a page whose rows could not be parsed (no list matched) fails with a
 * NullPointerException, which Pagination records.
 */
public class ContentParser {
    private final ArrayList rows;

    public ContentParser(ArrayList rows) {
        this.rows = rows;
    }

    /** The number of rows the page added. */
    public int parse() {
        return rows.size();
    }
}
