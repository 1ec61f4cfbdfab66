/*
 * Lists the sites of one group, hospital or mortuary, named by the "string_extra" intent extra, in
 * a search view filtered by name. On start, a background task checks whether the device is online.
 * If it is, the task downloads the group's sites and, in one Realm transaction, replaces every
 * stored site of that kind. Then, on the UI thread, it attaches the matching adapter to the search
 * view. Offline, the stored list is shown as it is, with a toast if it is empty. onDestroy closes
 * the Realm held by the adapter.
 */
package com.velvimex.ct.farz.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import co.weldatec.realmsearchview.RealmSearchView;

import com.evvibex.se.mylibrary.Helpers.HttpRequestJSON;
import com.evvibex.se.mylibrary.Helpers.MyLibraryHelper;
import com.evvibex.se.mylibrary.activity.MyActivity;
import com.google.gson.Gson;
import com.velvimex.ct.farz.R;
import com.velvimex.ct.farz.adapter.SiteHospitalAdapter;
import com.velvimex.ct.farz.adapter.SiteMortuaryAdapter;
import com.velvimex.ct.farz.model.HospitalSite;
import com.velvimex.ct.farz.model.MortuarySite;
import com.velvimex.ct.farz.model.rest.response.HospitalResponse;
import com.velvimex.ct.farz.model.rest.response.MortuaryResponse;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.json.JSONObject;

public class SitesActivity extends MyActivity {

    /**
     * Set on the worker thread during the download, then set again on the UI thread to the
     * instance the adapter reads.
     */
    Realm realm;
    @BindView(R.id.search_view)
    RealmSearchView searchView;

    public SitesActivity() {
        layoutResourceId = R.layout.activity_sites;
    }

    @Override
    protected void initialize() {
        // The progress dialog is shown before the work starts and stays up until onPostExecute
        // dismisses it.
        new AsyncTask<String, String, String>() {
            private ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage(mContext.getResources().getString(R.string.sign_in_loading_message));
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {
                // When offline, the download is skipped and the task returns null, so only the
                // stored rows are shown.
                if (MyLibraryHelper.isOnline(mContext)) {
                    // Get sites of the requested group from server
                    HttpRequestJSON httpRequestJSON = new HttpRequestJSON();
                    String baseURL = "https://sites.example/api/v1/";
                    // The extra is lowercased to form the request path; for example, an extra of
                    // "Hospital" requests the segment "hospital".
                    JSONObject jsonObject = httpRequestJSON.makeHttpRequest(baseURL + getIntent().getStringExtra("string_extra").toLowerCase(), "GET", null);
                    // A failed request keeps the stored list as it is.
                    if (jsonObject == null) return null;

                    // This Realm is opened on the worker thread and closed after the commit, apart
                    // from the one the adapter uses.
                    realm = Realm.getInstance(mContext);
                    realm.beginTransaction();
                    // The match uses contains here but equals in onPostExecute. An extra that only
                    // contains the word updates storage but gets no adapter.
                    if (getIntent().getStringExtra("string_extra").contains(getResources().getString(R.string.Hospital))) {
                        HospitalResponse hospitalResponse = new Gson().fromJson(jsonObject.toString(), HospitalResponse.class);

                        // Delete all existing hospitals from Realm
                        RealmResults<HospitalSite> hospitalSites = realm.where(HospitalSite.class).findAll();
                        Log.d(TAG, "doInBackground: number of hospitals before delete = " + hospitalSites.size());
                        // Each removeFromRealm shrinks the live results, so always removing index
                        // 0 ends when the table is empty.
                        while (hospitalSites.size() > 0) {
                            hospitalSites.get(0).removeFromRealm();
                        }
                        // The count after deletion is logged so an incomplete clear shows up in
                        // the log.
                        List<HospitalSite> allHospitals = realm.allObjects(HospitalSite.class);
                        Log.d(TAG, "doInBackground: number of hospitals after delete = " + allHospitals.size());

                        for (int i = 0; i < hospitalResponse.getData().size(); i++) {
                            HospitalSite hospitalSite = new HospitalSite();
                            hospitalSite.setId(hospitalResponse.getData().get(i).getHospitalId());
                            hospitalSite.setName(hospitalResponse.getData().get(i).getName());
                            // The group is stored lowercased, in the same form as the request
                            // path.
                            hospitalSite.setGroup(getIntent().getStringExtra("string_extra").toLowerCase());
                            // copyToRealmOrUpdate needs a primary key on HospitalSite. A repeated
                            // id in the response overwrites the earlier row.
                            realm.copyToRealmOrUpdate(hospitalSite);
                        }
                    } else if (getIntent().getStringExtra("string_extra").contains(getResources().getString(R.string.Mortuary))) {
                        MortuaryResponse mortuaryResponse = new Gson().fromJson(jsonObject.toString(), MortuaryResponse.class);

                        // Delete all existing mortuaries from Realm
                        RealmResults<MortuarySite> mortuarySites = realm.where(MortuarySite.class).findAll();
                        Log.d(TAG, "doInBackground: number of mortuary before delete = " + mortuarySites.size());
                        while (mortuarySites.size() > 0) {
                            mortuarySites.get(0).removeFromRealm();
                        }
                        List<MortuarySite> allMortuarys = realm.allObjects(MortuarySite.class);
                        Log.d(TAG, "doInBackground: number of Mortuary after delete = " + allMortuarys.size());

                        for (int i = 0; i < mortuaryResponse.getData().size(); i++) {
                            MortuarySite mortuarySite = new MortuarySite();
                            mortuarySite.setId(mortuaryResponse.getData().get(i).getMortuaryId());
                            mortuarySite.setName(mortuaryResponse.getData().get(i).getName());
                            mortuarySite.setGroup(getIntent().getStringExtra("string_extra").toLowerCase());
                            // Same primary-key rule as for hospitals; each row gets the lowercased
                            // group.
                            realm.copyToRealmOrUpdate(mortuarySite);
                        }
                    }

                    // Deletes and inserts become visible together at commit, so readers never see
                    // a half-replaced table.
                    realm.commitTransaction();
                    realm.close();
                }

                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // Realm instances are bound to their thread, so the adapter gets one opened here
                // on the UI thread.
                realm = Realm.getInstance(mContext);
                if (getIntent().getStringExtra("string_extra").equals(getResources().getString(R.string.Hospital))) {
                    // Filter Realm by "name" Field
                    SiteHospitalAdapter adapter = new SiteHospitalAdapter(mContext, realm, "name");
                    searchView.setAdapter(adapter);
                } else if (getIntent().getStringExtra("string_extra").equals(getResources().getString(R.string.Mortuary))) {
                    // Filter Realm by "name" Field
                    SiteMortuaryAdapter adapter = new SiteMortuaryAdapter(mContext, realm, "name");
                    searchView.setAdapter(adapter);
                }

                // Both tables are read, but only the one for the requested group is checked for
                // emptiness.
                if (!MyLibraryHelper.isOnline(mContext)) {
                    // A separate instance is used for the check and closed right after, leaving
                    // the adapter's Realm open.
                    Realm tempRealm = Realm.getInstance(mContext);
                    RealmResults<HospitalSite> hospitalSite = tempRealm.allObjects(HospitalSite.class);
                    RealmResults<MortuarySite> mortuarySite = tempRealm.allObjects(MortuarySite.class);
                    if (getIntent().getStringExtra("string_extra").equals(getResources().getString(R.string.Hospital))) {
                        if (hospitalSite.size() == 0) {
                            Toast.makeText(mContext, R.string.hosptial_error, Toast.LENGTH_LONG).show();
                        }
                    } else if (getIntent().getStringExtra("string_extra").equals(getResources().getString(R.string.Mortuary))) {
                        if (mortuarySite.size() == 0) {
                            Toast.makeText(mContext, R.string.mortuary_error, Toast.LENGTH_LONG).show();
                        }
                    }
                    tempRealm.close();
                }
                // Reached after both the online and offline paths, so the dialog is always
                // dismissed.
                progressDialog.dismiss();
                super.onPostExecute(s);
            }
        }.execute();

    }

    /**
     * Sets the action bar title to the requested site group.
     */
    @Override
    protected void initializeUI() {
        // The action bar can be absent, depending on the theme, so the title is set only when it
        // exists.
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getIntent().getStringExtra("string_extra"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before any Realm was assigned to this field.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }
}
