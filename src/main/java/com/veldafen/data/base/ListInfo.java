/*
 * Generic holder for one page's items, exposed through a single getter.
 */
package com.veldafen.data.base;

import java.util.List;

/**
 * One page of a paged list, the data of every list reply. results is null when the reply has no
 * list.
 */
public class ListInfo<T> {
    private List<T> results;

    public List<T> getResults() {
        return results;
    }
}
