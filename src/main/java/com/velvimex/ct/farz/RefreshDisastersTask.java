/*
 * Downloads the disaster list from the API on a background thread, replaces every stored Disaster
 * in Realm with the downloaded entries, and returns the same entries as a plain list. onPreExecute
 * shows a blocking progress dialog, doInBackground does the request and the Realm rewrite inside
 * one transaction, and onPostExecute dismisses the dialog. Subclasses that override onPostExecute
 * call super first, so the dialog closes before they use the list.
 */
package com.velvimex.ct.farz;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evvibex.se.mylibrary.Helpers.HttpRequestJSON;
import com.velvimex.ct.farz.model.Disaster;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshDisastersTask extends AsyncTask<String, String, List<Disaster>> {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Built in the constructor, so the task must be created with a Context that can show a dialog.
     */
    public ProgressDialog progressDialog;
    private Context mContext;

    public RefreshDisastersTask(Context mContext) {
        this.mContext = mContext;
        progressDialog = new ProgressDialog(mContext);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage(mContext.getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        // The user cannot dismiss the dialog; it stays up until onPostExecute closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected List<Disaster> doInBackground(String... params) {
        HttpRequestJSON httpRequestJSON = new HttpRequestJSON();
        String urlString = "https://api.app.example/api/v1/disaster";
        // The request sends an empty parameter map, and any params given to execute are not read.
        JSONObject response = httpRequestJSON.makeHttpRequest(urlString, "GET", new HashMap<String, String>());

        // print the response/result
        if (response != null) {
            Log.d(TAG, "doInBackground: response = " + response.toString());
        }

        List<Disaster> disastersList = new ArrayList<>();
        // A null response leaves Realm untouched and returns an empty list.
        if (response != null) {
            Realm realm = Realm.getInstance(mContext);

            realm.beginTransaction();
            try {
                JSONArray data = response.getJSONArray("data");
                Log.d(TAG, "onPostExecute: data.length() = " + data.length());

                RealmResults<Disaster> allDisasters = realm.where(Disaster.class).findAll();
                Log.d(TAG, "doInBackground: number of Disaster before delete = " + allDisasters.size());
                // The loop keeps removing index 0 and ends only because the results shrink after
                // each removal.
                while (allDisasters.size() > 0) {
                    allDisasters.get(0).removeFromRealm();
                }
                allDisasters = realm.allObjects(Disaster.class);
                Log.d(TAG, "doInBackground: number of Disaster after delete = " + allDisasters.size());

                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject = data.getJSONObject(i);
                    Disaster disaster = new Disaster();
                    disaster.setCode(jsonObject.getString("code"));
                    disaster.setName(jsonObject.getString("name"));

                    disastersList.add(disaster);
                    // The list keeps the unmanaged instance rather than the Realm copy, so the
                    // returned objects stay readable after realm.close().
                    realm.copyToRealmOrUpdate(disaster);
                }

            } catch (JSONException e) {
                // A malformed entry stops the loop, so the returned list holds only the entries
                // read before it.
                Log.d(TAG, "onPostExecute: JSONException = " + e.getMessage());
                e.printStackTrace();
            } finally {
                // The commit runs even after a JSONException, so the deletions and any entries
                // copied so far are kept.
                realm.commitTransaction();
                realm.close();
            }
        }

        return disastersList;
    }

    @Override
    protected void onPostExecute(List<Disaster> disasters) {
        progressDialog.dismiss();
        super.onPostExecute(disasters);
    }
}
