/*
 * Pairs an item-class field name with the row view found under the same id name; the view may be
 * null.
 */
package com.evvibex.se.mylibrary.recyclerviews.viewholders;

import android.view.View;

public class ViewField {
    private String field;
    private View view;

    public ViewField(String field, View view) {
        this.field = field;
        this.view = view;
    }

    public String getField() {
        return field;
    }

    public View getView() {
        return view;
    }
}
