/*
 * Callback for filling a row view from its data object.
 */
package com.evvibex.se.mylibrary.recyclerviews;

import android.view.View;

public interface OnViewItemSetup {
    void onViewItemSetup(Object obj, View view);
}
