/*
 * Shows the signed-in user's name, assigned site and app version. It also lets the user pick
 * another site of the same group and open the change-password screen. setupSitesTabs reads user,
 * so initialize() must have run before initializeUI(). A site picked in SitesActivity comes back
 * through onActivityResult into choosenSiteName and choosenSiteId. Helper.changeSite saves it only
 * when back is pressed.
 */
package com.velvimex.ct.farz.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvibex.se.mylibrary.activity.MyActivity;
import com.velvimex.ct.farz.R;
import com.velvimex.ct.farz.helper.Constants;
import com.velvimex.ct.farz.helper.Helper;
import com.velvimex.ct.farz.model.User;

public class SettingsActivity extends MyActivity {
    // Binding
    @BindView(R.id.username_textView)
    TextView usernameTextView;
    @BindView(R.id.choose_site_textView)
    TextView chooseSiteTextView;
    @BindView(R.id.site_layout)
    LinearLayout siteLayout;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.assigend_location_textView)
    TextView assigendLocationTextView;
    @BindView(R.id.appVersionName)
    TextView appVersionName;
    @BindView(R.id.change_password_textView)
    TextView changePasswordTextView;

    // Variables
    private User user;
    private boolean isSiteChoosen = false;
    private boolean initState = true;
    /**
     * An empty string means no site has been picked yet, and onBackPressed uses this to decide
     * whether to save.
     */
    private String choosenSiteName = "";
    /**
     * -1 is also the value read from the result when it has no "site_id".
     */
    private int choosenSiteId = -1;

    public SettingsActivity() {
        layoutResourceId = R.layout.activity_settings;
    }

    @Override
    protected void initialize() {
        user = Helper.getUser(mContext);
    }

    @Override
    protected void initializeUI() {
        setupSitesTabs();
    }

    private void setupSitesTabs() {
        usernameTextView.setText(user.getUsername());
        siteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the text after the last "-" of the group. For example, "Site-Hospital"
                // becomes "Hospital". With no "-", lastIndexOf is -1 and the whole group is
                // passed. The request code must match onActivityResult.
                activityNavigator.goToActivityForResult(SitesActivity.class,
                        user.getSite().getGroup().substring(user.getSite().getGroup().lastIndexOf("-") + 1),
                        Constants.PICK_SITE_REQUEST);
            }
        });

        // The group text picks the layout. A group containing "Hospital" or "Mortuary"
        // (case-sensitive substring, so "Site-Hospital" matches) shows the site name. Any other
        // group hides the site section.
        String siteType = user.getSite().getGroup();
        String siteName = user.getSite().getName();
        if (siteType.contains("Hospital")) {
            chooseSiteTextView.setText(siteName);
        } else if (siteType.contains("Mortuary")) {
            chooseSiteTextView.setText(siteName);
        } else {
            // Hiding siteLayout also removes its click target, so users of other groups cannot
            // open the site list.
            chooseSiteTextView.setVisibility(View.GONE);
            assigendLocationTextView.setVisibility(View.GONE);
            siteLayout.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        }

        /* Setting the app version number */
        appVersionName.setText("App version number (" + Helper.getAppVersionName(mContext) +")");
    }

    @OnClick(R.id.change_password_textView)
    public void onClick() {
        activityNavigator.goToActivity(ChangePasswordActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the site-pick request code is handled, and only on RESULT_OK; a cancelled pick
        // leaves the current choice unchanged.
        if (requestCode == Constants.PICK_SITE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // The result intent carries the picked site as "site_name" and "site_id".
                choosenSiteName = data.getStringExtra("site_name");
                choosenSiteId = data.getIntExtra("site_id", -1);

                chooseSiteTextView.setText(choosenSiteName);
                chooseSiteTextView.setTextColor(getResources().getColor(R.color.black));

                isSiteChoosen = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The pick is saved only here, so leaving the screen by any other path keeps the stored
        // site as it was.
        if (!choosenSiteName.equals("")) {
            // Keeps the user's current group and passes in the newly picked name and id.
            Helper.changeSite(mContext, user.getSite().getGroup(), choosenSiteName, choosenSiteId);
        }
        // super is called last, so the save runs before the activity goes away.
        super.onBackPressed();
    }
}
