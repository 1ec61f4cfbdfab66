/*
 * Lets an activity turn fetched records into the list it displays.
 */
package com.evvibex.se.mylibrary.activity;

import java.util.List;

public interface ListableActivity {
    public List<?> getViewDataList(List<?> dataList);
}
