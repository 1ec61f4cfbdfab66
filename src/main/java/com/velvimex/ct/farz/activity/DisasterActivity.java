/*
 * Shows the disaster list so the user can pick one, and returns the picked code and name to the
 * caller as an activity result. On start it shows the copies stored in Realm at once. When online
 * it also runs RefreshDisastersTask to download a fresh list and display it again. The refresh
 * menu item runs the same task on demand.
 */
package com.velvimex.ct.farz.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.evvibex.se.mylibrary.Helpers.MyLibraryHelper;
import com.evvibex.se.mylibrary.activity.ListableActivity;
import com.evvibex.se.mylibrary.activity.MyActivity;
import com.evvibex.se.mylibrary.recyclerviews.MySimpleRecyclerView;
import com.velvimex.ct.farz.R;
import com.velvimex.ct.farz.RefreshDisastersTask;
import com.velvimex.ct.farz.model.Disaster;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class DisasterActivity extends MyActivity implements ListableActivity {

    /**
     * Layout and options menu ids are set in the constructor, before any lifecycle method uses
     * them.
     */
    public DisasterActivity() {
        layoutResourceId = R.layout.activity_disaster;
        menuResourceId = R.menu.refresh_menu;
    }

    @Override
    protected void initialize() {
        if (MyLibraryHelper.isOnline(mContext)) {
            // The task starts before mySimpleRecyclerview is assigned below. This works because
            // onPostExecute is posted to the main thread, so when initialize runs there, the
            // override cannot run before the assignment.
            new RefreshDisastersTask(mContext) {
                @Override
                protected void onPostExecute(List<Disaster> disasters) {
                    super.onPostExecute(disasters);
                    mySimpleRecyclerview.display(disasters);
                }
            }.execute();
        }

        mySimpleRecyclerview = new MySimpleRecyclerView<>(this, Disaster.class, this);

        Realm realm = Realm.getInstance(mContext);
        RealmResults<Disaster> storedDisasters = realm.allObjects(Disaster.class);
        Log.d(TAG, "initialize: storedDisasters size = " + storedDisasters.size());
        // copy the stored disasters into plain objects for display
        List<Disaster> disastersList = new ArrayList<>();
        // Copies into plain objects because managed Realm objects cannot be read after
        // realm.close() below; for example, three stored rows become three unmanaged Disasters.
        for (int i = 0; i < storedDisasters.size(); i++) {
            Disaster disaster = new Disaster();
            disaster.setCode(storedDisasters.get(i).getCode());
            disaster.setName(storedDisasters.get(i).getName());

            disastersList.add(disaster);
        }
        realm.close();
        Log.d(TAG, "initialize: disastersList size = " + disastersList.size());
        mySimpleRecyclerview.display(disastersList);
    }

    @Override
    public List<?> getViewDataList(List<?> mDataList) {
        Log.d(TAG, "getViewDataList: mDataList size = " + mDataList.size());
        return mDataList;
    }

    @Override
    protected void initializeUI() {

        // Needs mySimpleRecyclerview to have been created by initialize already; if it is still
        // null this call throws.
        mySimpleRecyclerview.setOnItemClickListener(new MySimpleRecyclerView.onItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                Disaster disaster = (Disaster) object;

                // The caller receives "disaster_code" and "disaster_name" together with RESULT_OK.
                Intent data = new Intent();
                data.putExtra("disaster_code", disaster.getCode());
                data.putExtra("disaster_name", disaster.getName());
                ((Activity) mContext).setResult(RESULT_OK, data);
                ((Activity) mContext).finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // A refresh replaces the stored data and shows the list again, while offline it only shows
        // internet_error. Either way it returns true, so the item counts as handled.
        if (id == R.id.refresh) {
            if (MyLibraryHelper.isOnline(mContext)) {
                new RefreshDisastersTask(mContext) {
                    @Override
                    protected void onPostExecute(List<Disaster> disasters) {
                        super.onPostExecute(disasters);
                        mySimpleRecyclerview.display(disasters);
                    }
                }.execute();
            } else {
                Toast.makeText(mContext, R.string.internet_error, Toast.LENGTH_SHORT).show();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
