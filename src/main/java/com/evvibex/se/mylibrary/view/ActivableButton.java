/*
 * Tracks an on/off state for a Button and shows it through the text color, applying the active or
 * inactive color resource on each activate or deactivate call.
 */
package com.evvibex.se.mylibrary.view;

import android.content.Context;
import android.widget.Button;

import com.evvibex.se.mylibrary.R;

public class ActivableButton {

    private final String TAG = getClass().getSimpleName();

    private Button originalButton;
    private boolean isActive;

    private int backgroundColorActiveId;
    private int backgroundColorDeactiveId;
    private int textColorActiveId;
    private int textColorDeactiveId;

    private Context mContext;

    /**
     * Text colors default to the library's own color resources. The button's color is left
     * untouched until activate or deactivate runs, while isActive starts false.
     */
    public ActivableButton(Button originalButton, Context mContext) {
        this.originalButton = originalButton;
        this.textColorActiveId = R.color.textColorActive;
        this.textColorDeactiveId = R.color.textColorDeactive;
        this.mContext = mContext;
    }

    public void setBackgroundColorActiveId(int backgroundColorActiveId) {
        this.backgroundColorActiveId = backgroundColorActiveId;
    }

    public void setBackgroundColorDeactiveId(int backgroundColorDeactiveId) {
        this.backgroundColorDeactiveId = backgroundColorDeactiveId;
    }

    /**
     * A new id takes effect only on the next activate call; the current text color is not changed.
     */
    public void setTextColorActiveId(int textColorActiveId) {
        this.textColorActiveId = textColorActiveId;
    }

    public void setTextColorDeactiveId(int textColorDeactiveId) {
        this.textColorDeactiveId = textColorDeactiveId;
    }

    public void activate() {
        isActive = true;
        // The id must name a color resource, or resolving it throws Resources.NotFoundException.
        originalButton.setTextColor(mContext.getResources().getColor(textColorActiveId));
    }

    public void deactivate() {
        isActive = false;
        originalButton.setTextColor(mContext.getResources().getColor(textColorDeactiveId));
    }

    public Button getOriginalButton() {
        return originalButton;
    }

    public boolean isActive() {
        return isActive;
    }
}
