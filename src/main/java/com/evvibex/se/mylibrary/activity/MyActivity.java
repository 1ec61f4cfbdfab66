/*
 * Base activity that, in onCreate, sets the content view, binds views, creates an
 * ActivityNavigator and shows the toolbar up arrow, then calls the subclass's initialize followed
 * by initializeUI. Subclasses set layoutResourceId, and optionally menuResourceId and isBackable,
 * before onCreate runs. These fields steer the layout, the options menu and the home button.
 */
package com.evvibex.se.mylibrary.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.evvibex.se.mylibrary.recyclerviews.MySimpleRecyclerView;

public abstract class MyActivity extends AppCompatActivity {

    //context
    protected Context mContext = this;

    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected final String TAG = this.getClass().getSimpleName();

    protected ActivityNavigator activityNavigator;

    /**
     * nymber of interfce layout (res->layout)
     */
    protected int layoutResourceId;


    protected boolean isInitialized = false;

    protected boolean isInitializedUI = false;

    //menu resource of the activity, -1 if activity need no menu
    protected int menuResourceId = -1;

    //can i go back from toobar abutton ex whene loading or sending true if can go back else false
    protected boolean isBackable = true;

    protected MySimpleRecyclerView mySimpleRecyclerview = null;


    // class initialize
    protected abstract void initialize();

    //UI intialize
    protected abstract void initializeUI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutResourceId must already hold a layout id, so subclasses assign it in a field
        // initializer or constructor.
        setContentView(layoutResourceId);
        // Must follow setContentView, since bound views are looked up in the layout just inflated.
        ButterKnife.bind(this);
        activityNavigator = new ActivityNavigator(this);

        //append back on top bar
        if(isBackable && getSupportActionBar()!=null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //call initialize
        initialize();

        //call initialize UI
        initializeUI();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:

                // When isBackable is false, the home press is handed to the superclass instead of
                // going back.
                if(isBackable) onBackPressed();
                else return super.onOptionsItemSelected(item);
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
//       if active menu
        if (menuResourceId!=-1)
             getMenuInflater().inflate(menuResourceId, menu);
        // Returning true shows the menu even when nothing was inflated, in which case it stays
        // empty.
        return true;


    }

    /**
     * Prefixes each title with an asterisk and two spaces, then draws the item's icon over the
     * asterisk (span 0 to 1), so "Share" shows as icon, two spaces, "Share". Every item's icon
     * must be a BitmapDrawable for the cast to succeed.
     */
    protected void buildOverflowMenuWithIcons(Menu m){
        for (int i=0;i<m.size();i++){
            MenuItem item = m.getItem(i);
            SpannableStringBuilder style = new SpannableStringBuilder("*  " + item.getTitle());
            style.setSpan(new ImageSpan(this,
                    ((BitmapDrawable)item.getIcon()).getBitmap()), 0 , 1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            item.setTitle(style);

        }
    }
}
