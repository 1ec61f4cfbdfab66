/*
 * Signs a user in: the user enters a username and password, picks one of four group tabs and, for
 * the hospital and mortuary groups, picks a site through SitesActivity, whose answer returns in
 * onActivityResult. The fields isSiteChoosen, choosenSiteId and choosenSiteName carry that choice
 * between the tab listener, the result callback, the repeating button-colour runnable and the
 * click handler. On click, a background task posts the credentials, group and site id to the
 * sign-in endpoint and then downloads the disaster list into Realm. Back on the main thread, a
 * successful reply fills the user, passes it to Helper.login and opens MainActivity.
 */
package com.velvimex.ct.farz.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvibex.se.mylibrary.Helpers.HttpRequestJSON;
import com.evvibex.se.mylibrary.Helpers.MyLibraryHelper;
import com.evvibex.se.mylibrary.activity.MyActivity;
import com.velvimex.ct.farz.R;
import com.velvimex.ct.farz.helper.Constants;
import com.velvimex.ct.farz.helper.Helper;
import com.velvimex.ct.farz.model.Disaster;
import com.velvimex.ct.farz.model.HospitalUser;
import com.velvimex.ct.farz.model.MortuaryUser;
import com.velvimex.ct.farz.model.OnFieldUser;
import com.velvimex.ct.farz.model.OnTransferUser;
import com.velvimex.ct.farz.model.Site;
import com.velvimex.ct.farz.model.User;

import de.psdev.formvalidations.EditTextErrorHandler;
import de.psdev.formvalidations.Field;
import de.psdev.formvalidations.Form;
import de.psdev.formvalidations.validations.NotEmpty;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends MyActivity {

    @BindView(R.id.done_button)
    Button doneButton;
    @BindView(R.id.username_editText)
    EditText usernameEditText;
    @BindView(R.id.password_editText)
    EditText passwordEditText;
    @BindView(R.id.site_tabsLayout)
    TabLayout siteTabsLayout;
    @BindView(R.id.site_layout)
    LinearLayout siteLayout;
    @BindView(R.id.choose_site_textView)
    TextView chooseSiteTextView;

    /**
     * Drives the repeating repaint of the done button and is created in initializeUI.
     */
    Handler doneButtonHandler;

    /**
     * Becomes true at once for the On-Field and On-Transfer tabs. For the other tabs it becomes
     * true only after SitesActivity returns RESULT_OK.
     */
    private boolean isSiteChoosen = false;
    /**
     * Stays -1 until a site is picked. Switching tabs does not reset this or the name, but it
     * clears isSiteChoosen, so a site-picking tab needs a new pick.
     */
    private int choosenSiteId = -1;
    private String choosenSiteName;
    /**
     * Created in the click handler as the subclass for the selected tab, and filled in
     * onPostExecute only after a successful reply.
     */
    private User user = null;

    /**
     * Sets the base class's layout id and turns isBackable off.
     */
    public LoginActivity() {
        layoutResourceId = R.layout.activity_login;
        isBackable = false;
    }

    @Override
    protected void initialize() {
    }

    @Override
    protected void initializeUI() {
        // Runs first so that tab 2 (On-Field) is selected and isSiteChoosen is already set before
        // the button runnable or click handler reads it.
        setupSitesTabs();


        // Both fields are only checked for being non-empty; the click handler calls isValid before
        // anything is sent.
        Form mForm = Form.create();
        mForm.addField(Field.using(usernameEditText).validate(NotEmpty.build()));
        mForm.addField(Field.using(passwordEditText).validate(NotEmpty.build()));
        mForm.errorHandler(new EditTextErrorHandler() {});

        getSupportActionBar();
        doneButtonHandler = new Handler();
        // Repaints the button every 100 ms. It looks active only when both fields have text and a
        // site is chosen. The colour is only a hint, because onClick checks the same conditions
        // again. The runnable reposts itself until the screen is destroyed.
        doneButtonHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (usernameEditText.getText().toString().equals("")
                        || passwordEditText.getText().toString().equals("")
                        || !isSiteChoosen) {
                    doneButton.setBackgroundColor(getResources().getColor(R.color.login_Button_non_active));
                    doneButton.setTextColor(getResources().getColor(R.color.login_Button_non_active_text));
                } else {
                    doneButton.setBackgroundColor(getResources().getColor(R.color.login_Button_active));
                    doneButton.setTextColor(getResources().getColor(R.color.login_Button_active_text));

                }
                if (!isDestroyed())
                    doneButtonHandler.postDelayed(this, 100);
            }
        }, 100);


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the form, so an offline user sees only the internet error, even
                // when the fields are empty.
                if (!MyLibraryHelper.isOnline(mContext)) {
                    Toast.makeText(mContext, R.string.internet_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A valid form without a site falls to the choose-location toast. An invalid form
                // with a site shows nothing more here.
                if (mForm.isValid() && isSiteChoosen) {
                    final String username = usernameEditText.getText().toString();
                    final String password = passwordEditText.getText().toString();
                    // Handed to execute and read back as strings[0] in doInBackground.
                    String group = "";

                    // Captured by the task. For the hospital and mortuary tabs it carries
                    // choosenSiteName and choosenSiteId.
                    final Site site = new Site();
                    site.setName(choosenSiteName);
                    site.setId(choosenSiteId);

                    // Maps tab positions to groups: 0 hospital, 1 mortuary, 2 on-field, 3
                    // on-transfer. The last two have no picked site, so the site gets id -1 and
                    // the group's name. Any other position leaves group as an empty string and
                    // user as it was.
                    switch (siteTabsLayout.getSelectedTabPosition()) {
                        case 0:
                            group = "On-Hospital";
                            user = new HospitalUser();
                            site.setGroup("On-Hospital");
                            break;
                        case 1:
                            group = "On-Mortuary";
                            user = new MortuaryUser();
                            site.setGroup("On-Mortuary");
                            break;
                        case 2:
                            group = "On-Field";
                            user = new OnFieldUser();
                            site.setId(-1);
                            site.setName("On-Field");
                            site.setGroup("On-Field");
                            break;
                        case 3:
                            group = "On-Transfer";
                            user = new OnTransferUser();
                            site.setId(-1);
                            site.setName("On-Transfer");
                            site.setGroup("On-Transfer");
                            break;
                    }

                    // Call sign in API in Asyn task
                    new AsyncTask<String, String, JSONObject>() {
                        ProgressDialog progressDialog;

                        @Override
                        protected void onPreExecute() {
                            // Shown before the request starts and dismissed first thing in
                            // onPostExecute, whatever the reply.
                            progressDialog = new ProgressDialog(mContext);
                            progressDialog.show();
                            progressDialog.setMessage(mContext.getResources().getString(R.string.sign_in_loading_message));
                            super.onPreExecute();
                        }

                        @Override
                        protected JSONObject doInBackground(String... strings) {
                            HttpRequestJSON httpRequestJSON = new HttpRequestJSON();
                            HashMap<String, String> dataToSend = new HashMap<>();
                            dataToSend.put("username", username);
                            dataToSend.put("password", password);
                            // The server expects "On-Morgue" for the mortuary group
                            dataToSend.put("group", strings[0].equals("On-Mortuary") ? "On-Morgue" : strings[0]);
                            // Sends the signed-in site's id: the picked site for Hospital and
                            // Mortuary, -1 for On-Field and On-Transfer.
                            dataToSend.put("location", site.getId() + "");

                            JSONObject responseJson = httpRequestJSON.
                                    makeHttpRequest("https://backend.example/api/v1/user/farz-sign-in", "POST", dataToSend);
                            // A null reply is only skipped here; onPostExecute turns it into the
                            // generic error toast.
                            if (responseJson != null) {
                                Log.d(TAG, "doInBackground: " + responseJson.optString("type"));
                            }
                            // The disaster download runs on every attempt, including failed
                            // sign-ins, and the progress dialog stays up until both requests have
                            // finished.
                            syncDisastersCodes();
                            return responseJson;
                        }

                        @Override
                        protected void onPostExecute(JSONObject jsonObject) {
                            progressDialog.dismiss();
                            if (jsonObject != null) {
                                try {
                                    // getString, getJSONObject and getInt throw JSONException when
                                    // a key is missing, which ends in the catch and the generic
                                    // error toast.
                                    if (jsonObject.getString("type").equals("success")) {
                                        JSONObject dataJson = jsonObject.getJSONObject("data");

                                        String accessToken = dataJson.getString("access_token");
                                        int id = dataJson.getInt("id");

                                        // The user's subclass was chosen from the same tab as the
                                        // group that was sent, so the two match.
                                        user.setId(id);
                                        user.setAccessToken(accessToken);
                                        user.setUsername(username);
                                        user.setPassword(password);

                                        user.setSite(site);

                                        // MainActivity reads the current user through
                                        // Helper.getUser and comes back to this screen when that
                                        // returns null, so login must happen before navigating.
                                        Helper.login(user, mContext);

                                        activityNavigator.goToActivity(MainActivity.class);
                                        // Finishing removes the login screen, so pressing back in
                                        // MainActivity does not return here.
                                        finish();
                                    } else {
                                        // A failure reply is expected to hold an array whose first
                                        // entry is the message to show. An empty array makes
                                        // getString(0) throw, which leads to the generic error
                                        // toast.
                                        JSONArray dataJson = jsonObject.getJSONArray("data");
                                        if (dataJson.getString(0) != null) {
                                            Toast.makeText(mContext, dataJson.getString(0), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(mContext, R.string.error_occurred, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, R.string.error_occurred, Toast.LENGTH_SHORT).show();
                            }
                            super.onPostExecute(jsonObject);
                        }
                    }.execute(group);

                } else if (!isSiteChoosen) {
                    // Reached only when no site is chosen.
                    Toast.makeText(mContext, R.string.choose_location, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Runs on the sign-in task's background thread. Fetches the disaster list and writes each
     * entry's code and name as a Disaster in a single Realm transaction. copyToRealmOrUpdate
     * updates a stored object with the same primary key instead of adding a second one.
     */
    private void syncDisastersCodes() {
        HttpRequestJSON httpRequestJSON = new HttpRequestJSON();
        HashMap<String, String> dataToSend = new HashMap<>();

        JSONObject responseJson = httpRequestJSON.
                makeHttpRequest("https://backend.example/api/v1/disaster", "GET", dataToSend);
        if (responseJson != null) {
            // The instance is opened on this background thread and closed in the finally block,
            // because a Realm instance belongs to the thread that opened it.
            Realm mRealm = Realm.getInstance(mContext);
            mRealm.beginTransaction();
            try {
                JSONArray dataJsonArray = responseJson.getJSONArray("data");
                Log.d(TAG, "syncDisastersCodes: data.length() = " + dataJsonArray.length());
                for (int i = 0; i < dataJsonArray.length(); i++) {
                    JSONObject dataJsonObject = dataJsonArray.getJSONObject(i);
                    Disaster mDisaster = new Disaster();

                    mDisaster.setCode(dataJsonObject.getString("code"));
                    mDisaster.setName(dataJsonObject.getString("name"));
                    mRealm.copyToRealmOrUpdate(mDisaster);
                }
            } catch (JSONException e) {
                Log.d(TAG, "syncDisastersCodes: JSONException = " + e.getMessage());
                e.printStackTrace();
            } finally {
                // The commit runs even after a JSONException, so entries parsed before the bad one
                // are kept. A missing data array writes nothing.
                mRealm.commitTransaction();
                mRealm.close();
            }
        }
    }

    /**
     * Styles the group tabs, makes the site row open SitesActivity, and sets On-Field as the
     * starting tab.
     */
    private void setupSitesTabs() {
        siteTabsLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorAccent));
        siteTabsLayout.setTabTextColors(getResources().getColor(R.color.tab_non_active), getResources().getColor(R.color.colorAccent));

        siteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code must match the check in onActivityResult. The selected tab's
                // text is passed to SitesActivity.
                if (MyLibraryHelper.isOnline(mContext)) {
                    activityNavigator.goToActivityForResult(SitesActivity.class,
                            siteTabsLayout.getTabAt(siteTabsLayout.getSelectedTabPosition()).getText().toString(),
                            Constants.PICK_SITE_REQUEST);
                } else {
                    Toast.makeText(mContext, R.string.internet_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A tab whose text equals the On-Field or On-Transfer string needs no site, so it counts
        // as chosen and the picker row is hidden. Any other tab clears the choice and labels the
        // row "choose" plus the tab text.
        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                chooseSiteTextView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                if (tab.getText().equals(mContext.getResources().getString(R.string.on_Field))
                        || tab.getText().equals(mContext.getResources().getString(R.string.on_Transfer))) {
                    isSiteChoosen = true;
                    // INVISIBLE keeps the row's space, so the rest of the form does not shift when
                    // tabs change.
                    siteLayout.setVisibility(View.INVISIBLE);
                } else {
                    isSiteChoosen = false;
                    siteLayout.setVisibility(View.VISIBLE);
                    chooseSiteTextView.setText(mContext.getResources().getString(R.string.choose) + " " + tab.getText());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // The listener is run by hand for tab 2 and attached only after select. The default
        // On-Field state is therefore applied once, before any listener is registered.
        onTabSelectedListener.onTabSelected(siteTabsLayout.getTabAt(2));
        siteTabsLayout.getTabAt(2).select();
        siteTabsLayout.setOnTabSelectedListener(onTabSelectedListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the site-picker result is handled. A cancelled pick leaves the earlier site fields
        // and flag unchanged.
        if (requestCode == Constants.PICK_SITE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                choosenSiteName = data.getStringExtra("site_name");
                // Falls back to -1 when the result has no site_id extra.
                choosenSiteId = data.getIntExtra("site_id", -1);
                chooseSiteTextView.setText(choosenSiteName);
                chooseSiteTextView.setTextColor(getResources().getColor(R.color.black));
                isSiteChoosen = true;
            }
        }
    }
}
