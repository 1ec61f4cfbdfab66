package com.evvibex.se.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvibex.se.mylibrary.Helpers.Constants;

import java.io.Serializable;

/**
 * Starts activities from the held context. Each overload adds at most one extra under a fixed key,
 * and the target activity must read it back with that same key.
 */
public class ActivityNavigator {
    // this activity
    private Context mContext = null;

    public ActivityNavigator(Context context) {
        this.mContext = context;
    }

    //go to activity without parms
    public void goToActivity(Class newActivityClass) {
        Intent intent = new Intent(mContext, newActivityClass);
        mContext.startActivity(intent);
    }

    //go to activity with string parma
    public void goToActivity(Class newActivityClass, String jsonString) {
        Intent intent = new Intent(mContext, newActivityClass);
        // The for-result overload uses the same key, so the target reads the text either way.
        intent.putExtra(Constants.EXTRA_STRING_KEY, jsonString);
        mContext.startActivity(intent);
    }

    //go to activity with bundle
    public void goToActivity(Class newActivityClass, Bundle bundle) {
        Intent intent = new Intent(mContext, newActivityClass);
        intent.putExtra(Constants.EXTRA_BUNDLE_KEY, bundle);
        mContext.startActivity(intent);
    }

    //go to activity with Serializable
    public void goToActivity(Class newActivityClass, Serializable serializable) {
        Intent intent = new Intent(mContext, newActivityClass);
        intent.putExtra(Constants.EXTRA_SERIALIZABLE_KEY, serializable);
        mContext.startActivity(intent);
    }


    //go to activity without parms but with result
    public void goToActivityForResult(Class newActivityClass, int requestCode) {
        // The for-result overloads cast the context to Activity, so this navigator must be built
        // with an Activity. The result returns to that activity's onActivityResult with
        // requestCode.
        Intent intent = new Intent(mContext, newActivityClass);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    //go to activity with string parma but with result
    public void goToActivityForResult(Class newActivityClass, String jsonString, int requestCode) {
        Intent intent = new Intent(mContext, newActivityClass);
        intent.putExtra(Constants.EXTRA_STRING_KEY, jsonString);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    //go to activity with bundle but with result
    public void goToActivityForResult(Class newActivityClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, newActivityClass);
        intent.putExtra(Constants.EXTRA_BUNDLE_KEY, bundle);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    //go to activity with Serializable but with result
    public void goToActivityForResult(Class newActivityClass, Serializable serializable, int requestCode) {
        Intent intent = new Intent(mContext, newActivityClass);
        intent.putExtra(Constants.EXTRA_SERIALIZABLE_KEY, serializable);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }
}
