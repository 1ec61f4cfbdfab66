/*
 * Exercises the helper library under Robolectric through the app's DisasterActivity and its list.
 * The list-store test adds items under two classes and reads them back through a second
 * MyLibraryHelper, so that store outlives one instance. The loadFromDal test runs with no active
 * network and no Backendless setup. Because the call returns before its work ends, the test polls
 * the log and the dialog instead of asserting at once. The hook test binds one row and idles the
 * main looper briefly so the bind has happened before the check.
 */
package com.evvibex.se.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.evvibex.se.mylibrary.Helpers.MyLibraryHelper;
import com.velvimex.ct.farz.R;
import com.velvimex.ct.farz.TestSupport;
import com.velvimex.ct.farz.activity.DisasterActivity;
import com.velvimex.ct.farz.model.Disaster;
import com.velvimex.ct.farz.model.Site;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The helper library: its list store and its Dal over Backendless (in this package for MyActivity's list). */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryTest {

    @Test
    public void listStoreKeepsEachClassItemsInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        MyLibraryHelper store = new MyLibraryHelper();
        assertEquals(Collections.emptyList(), store.getItemsList(app, Disaster.class));

        store.addItem(app, Disaster.class, "FL-01");
        store.addItem(app, Site.class, "1");
        // The Site item between the two Disaster items must not enter Disaster's list, which keeps
        // insertion order.
        store.addItem(app, Disaster.class, "EQ-02");

        // A fresh instance returns the same items, so the stored lists are not held in one helper
        // object.
        assertEquals(Arrays.asList("FL-01", "EQ-02"), new MyLibraryHelper().getItemsList(app, Disaster.class));
        assertEquals(Arrays.asList("1"), store.getItemsList(app, Site.class));
    }

    /** Nothing initialises a Backendless application: the fault comes back, the list stays. */
    @Test
    public void loadFromDalWithoutBackendlessAppKeepsTheListAndClosesItsDialog() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Realm realm = Realm.getInstance(app);
        // The rows are committed before the activity starts, so its list shows them as soon as
        // setup returns.
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(disaster("FL-01", "Flood"));
        realm.copyToRealmOrUpdate(disaster("EQ-02", "Earthquake"));
        realm.commitTransaction();

        DisasterActivity activity = Robolectric.buildActivity(DisasterActivity.class).setup().get();
        View list = activity.findViewById(R.id.disaster_recyclerview);
        // Each row's code, then its name, in the order the rows were stored.
        List<String> shown = Arrays.asList("FL-01", "Flood", "EQ-02", "Earthquake");
        assertEquals(shown, TestSupport.texts(list));
        // No dialog exists yet, so the one found below must come from loadFromDal.
        assertNull(ShadowDialog.getLatestDialog());

        activity.mySimpleRecyclerview.loadFromDal(Disaster.class);

        // loadFromDal returns before the fault is logged, so the test polls until an entry
        // appears.
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("BackendlessDataManager").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("BackendlessDataManager").get(0).msg.startsWith("BackendlessFault{"));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        // The progress dialog opened for the load has to be closed again once the fault arrives.
        TestSupport.waitFor(() -> !dialog.isShowing());
        // A failed load leaves the displayed rows as they were.
        assertEquals(shown, TestSupport.texts(list));
    }

    /** A row's setup hook runs once per bound row, whatever number of its views match fields. */
    @Test
    public void itemSetupHookRunsOncePerRow() {
        DisasterActivity activity = Robolectric.buildActivity(DisasterActivity.class).setup().get();
        List<Object> setUp = new ArrayList<>();
        // Records every item the hook receives, so a second call for the same row would appear as
        // a repeated entry.
        activity.mySimpleRecyclerview.getAdapter().setOnViewItemSetup((item, view) -> setUp.add(item));
        Disaster flood = disaster("FL-01", "Flood");
        // An unmanaged Disaster is enough, since display takes a plain list.
        activity.mySimpleRecyclerview.display(Collections.singletonList(flood));
        // 50 ms of main-looper time lets the list lay out and bind its one row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // There is exactly one call, with the same object, even though the row has a view for each
        // of Disaster's two fields.
        assertEquals(Collections.singletonList(flood), setUp);
    }

    /**
     * Builds an unmanaged Disaster; the load test upserts such objects by their primary key, code.
     */
    private static Disaster disaster(String code, String name) {
        Disaster disaster = new Disaster();
        disaster.setCode(code);
        disaster.setName(name);
        return disaster;
    }
}
