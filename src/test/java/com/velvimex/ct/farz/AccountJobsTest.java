/*
 * Drives the account screens end to end under Robolectric against a local HTTP server started for
 * each test. LoginActivity signs users in on one of its tabs, and SitesActivity lists and searches
 * sites fetched from the server or kept in Realm. SettingsActivity changes the site,
 * ChangePasswordActivity the password, and MainActivity logs out. Robolectric only records
 * startActivity calls, so next builds the activity from the last recorded intent and pickRow feeds
 * results back with receiveResult, as the system would. Asynchronous work is awaited by idling the
 * main looper or by TestSupport.waitFor polling a condition, and the outcome is read back through
 * Helper.getUser and Realm.
 */
package com.velvimex.ct.farz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.velvimex.ct.farz.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvimex.ct.farz.activity.ChangePasswordActivity;
import com.velvimex.ct.farz.activity.LoginActivity;
import com.velvimex.ct.farz.activity.MainActivity;
import com.velvimex.ct.farz.activity.NewPatientActivity;
import com.velvimex.ct.farz.activity.SettingsActivity;
import com.velvimex.ct.farz.activity.SitesActivity;
import com.velvimex.ct.farz.helper.Helper;
import com.velvimex.ct.farz.model.Disaster;
import com.velvimex.ct.farz.model.HospitalSite;
import com.velvimex.ct.farz.model.MortuarySite;
import com.velvimex.ct.farz.model.User;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The account jobs: sign in, pick a site, settings, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Set to null by tests that stop it early, so tearDown does not stop it a second time.
     */
    private StandInServer server;
    private Application app;
    /**
     * Tests clear its active network to make the app see no connection.
     */
    private ConnectivityManager connectivity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Held permissions: MainActivity's permission check answers at once, no extra screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @After
    public void tearDown() {
        // The server is null when a test has already stopped it to make it unreachable.
        if (server != null) server.stop();
    }

    @Test
    public void hospitalUserSignsInWithSitePickedFromList() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_editText, "nurse");
        type(login, R.id.password_editText, "nurse123");
        // Tab 0 is the Hospital tab, whose site list is titled Hospital and which needs a site
        // picked before sign-in.
        selectTab(login, 0);

        Activity sites = openSites(login);
        assertEquals("Hospital", ((AppCompatActivity) sites).getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Central Hospital", "North Hospital", "Harbour Clinic"), rows(sites));
        pickRow(login, sites, "Central Hospital");
        assertEquals("Central Hospital", text(login, R.id.choose_site_textView));

        login.findViewById(R.id.done_button).performClick();
        // waitFor polls until the login screen finishes, which is the sign that sign-in completed.
        TestSupport.waitFor(login::isFinishing);

        User user = Helper.getUser(app);
        assertEquals("nurse", user.getUsername());
        assertEquals(1, user.getId());
        assertFalse(user.getAccessToken().isEmpty());
        assertEquals(1, user.getSite().getId());
        assertEquals("On-Hospital", user.getSite().getGroup());
        // Disasters are stored along with the user; sorting the codes makes the comparison
        // independent of the order Realm returns them in.
        List<String> codes = new ArrayList<>();
        for (Disaster disaster : Realm.getInstance(app).allObjects(Disaster.class)) {
            codes.add(disaster.getCode() + " " + disaster.getName());
        }
        codes.sort(null);
        assertEquals(Arrays.asList("EQ-02 Earthquake", "FL-01 Flood", "FR-03 Fire"), codes);

        // Login hands over to MainActivity, which shows the username as its title and the site
        // name as its subtitle.
        MainActivity main = next(MainActivity.class).get();
        assertEquals("nurse", main.getSupportActionBar().getTitle());
        assertEquals("Central Hospital", main.getSupportActionBar().getSubtitle());
    }

    @Test
    public void signInErrorsShowTheirMessageAndSendNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText username = login.findViewById(R.id.username_editText);
        EditText password = login.findViewById(R.id.password_editText);

        // An empty field (On-Field tab, no site needed): the form marks it and no request starts.
        type(login, R.id.username_editText, "nurse");
        // Only the password is empty, so only it carries an error; no dialog and no toast means no
        // request was started.
        login.findViewById(R.id.done_button).performClick();
        idle();
        assertNull(username.getError());
        assertNotNull(password.getError());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());

        // A wrong password: the server's message.
        type(login, R.id.password_editText, "wrong");
        login.findViewById(R.id.done_button).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the message text the server returned for the bad password.
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        assertNull(Helper.getUser(app));
        assertFalse(login.isFinishing());

        // The Hospital tab with no site picked.
        type(login, R.id.password_editText, "nurse123");
        // With a valid password on the Hospital tab but no site picked, the form stops with the
        // choose_location toast.
        selectTab(login, 0);
        login.findViewById(R.id.done_button).performClick();
        idle();
        assertEquals(app.getString(R.string.choose_location), ShadowToast.getTextOfLatestToast());

        // Offline: neither the site list nor the sign-in starts.
        selectTab(login, 2);
        // Clearing the active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Resetting first ensures the asserted toast comes from this click and not from an earlier
        // one.
        ShadowToast.reset();
        login.findViewById(R.id.done_button).performClick();
        assertEquals(app.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        selectTab(login, 1);
        ShadowToast.reset();
        // Tapping the site row of tab 1 while offline must not start SitesActivity, which the
        // empty started-activity queue confirms.
        login.findViewById(R.id.site_layout).performClick();
        assertEquals(app.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Idling runs any posted work, so a user stored late or a screen finishing late would
        // still be caught.
        idle();
        assertNull(Helper.getUser(app));
        assertFalse(login.isFinishing());
    }

    @Test
    public void pickSiteReplacesStoredSitesSearchesByNameAndReturnsTheSite() throws Exception {
        Realm realm = Realm.getInstance(app);
        // A stale mortuary with id 9 is stored first so the test can see the server's list replace
        // it.
        realm.beginTransaction();
        MortuarySite stale = new MortuarySite();
        stale.setId(9);
        stale.setName("Old Mortuary");
        stale.setGroup("mortuary");
        realm.copyToRealmOrUpdate(stale);
        realm.commitTransaction();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        selectTab(login, 1);
        Activity sites = openSites(login);
        assertEquals(Arrays.asList("City Mortuary", "East Mortuary"), rows(sites));
        List<String> stored = new ArrayList<>();
        // After the fetch Realm holds only ids 1 and 2, so the stale id 9 was removed rather than
        // merged.
        for (MortuarySite site : realm.allObjects(MortuarySite.class)) {
            stored.add(site.getId() + " " + site.getName() + " " + site.getGroup());
        }
        stored.sort(null);
        assertEquals(Arrays.asList("1 City Mortuary mortuary", "2 East Mortuary mortuary"), stored);

        // Search matches names ignoring case, so EAST keeps only East Mortuary, and an empty query
        // restores both rows.
        type(sites, R.id.search_bar, "EAST");
        assertEquals(Arrays.asList("East Mortuary"), rows(sites));
        type(sites, R.id.search_bar, "");
        assertEquals(2, rows(sites).size());
        type(sites, R.id.search_bar, "cit");

        // The result carries site_name and site_id, and the login screen shows the name in its
        // site field.
        Intent result = pickRow(login, sites, "City Mortuary");
        assertEquals("City Mortuary", result.getStringExtra("site_name"));
        assertEquals(1, result.getIntExtra("site_id", -1));
        assertEquals("City Mortuary", text(login, R.id.choose_site_textView));

        // No server: the stored sites stay listed.
        server.stop();
        server = null;
        assertEquals(Arrays.asList("City Mortuary", "East Mortuary"), rows(openSites(login)));
    }

    @Test
    public void pickSiteOfflineWithNoneStoredShowsError() throws Exception {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (String group : new String[]{"Hospital", "Mortuary"}) {
            ShadowToast.reset();
            // As LoginActivity and SettingsActivity start it.
            Activity sites = Robolectric.buildActivity(SitesActivity.class,
                    new Intent(app, SitesActivity.class).putExtra("string_extra", group)).setup().get();
            // The loading dialog closing marks the end of the load attempt; each group has its own
            // error string.
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(app.getString(group.equals("Hospital") ? R.string.hosptial_error : R.string.mortuary_error),
                    ShadowToast.getTextOfLatestToast());
            // With no network and nothing stored, the list stays empty.
            assertTrue(rows(sites).isEmpty());
        }
        assertTrue(Realm.getInstance(app).allObjects(HospitalSite.class).isEmpty());
    }

    @Test
    public void hospitalUserChangesSiteInSettings() throws Exception {
        // Signs in on tab 0 with Central Hospital picked and returns the controller of the
        // MainActivity that login started.
        ActivityController<MainActivity> main = signIn(0, "medic", "medic123", "Central Hospital");
        shadowOf(main.get()).clickMenuItem(R.id.account_settings);
        // MainActivity is paused here and resumed later to check that it rereads the stored user.
        main.pause();
        SettingsActivity settings = next(SettingsActivity.class).get();
        assertEquals("medic", text(settings, R.id.username_textView));
        assertEquals("Central Hospital", text(settings, R.id.choose_site_textView));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.site_layout).getVisibility());
        assertTrue(text(settings, R.id.appVersionName).contains("1.0"));

        Activity sites = openSites(settings);
        assertEquals("Hospital", ((AppCompatActivity) sites).getSupportActionBar().getTitle());
        pickRow(settings, sites, "North Hospital");
        assertEquals("North Hospital", text(settings, R.id.choose_site_textView));
        // Picking only updates the screen; the stored user keeps the old site until the settings
        // screen is left.
        assertEquals("Central Hospital", Helper.getUser(app).getSite().getName());

        // Leaving with back stores the picked site: id 2, North Hospital, still in group
        // On-Hospital.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        User user = Helper.getUser(app);
        assertEquals("North Hospital", user.getSite().getName());
        assertEquals(2, user.getSite().getId());
        assertEquals("On-Hospital", user.getSite().getGroup());
        assertEquals("medic", user.getUsername());

        main.resume();
        // After the resume, MainActivity shows the new site as its subtitle.
        assertEquals("North Hospital", main.get().getSupportActionBar().getSubtitle());
    }

    @Test
    public void onFieldUserSignsInWithoutSiteSeesNoSiteRowAndLogsOut() throws Exception {
        // Tab 2 is the On-Field tab, which needs no site, so none is passed.
        ActivityController<MainActivity> main = signIn(2, "driver", "driver123", null);
        assertEquals("driver", main.get().getSupportActionBar().getTitle());
        // An On-Field user gets a site named and grouped On-Field, and that name becomes the
        // subtitle.
        assertEquals("On-Field", main.get().getSupportActionBar().getSubtitle());
        assertEquals("On-Field", Helper.getUser(app).getSite().getGroup());

        shadowOf(main.get()).clickMenuItem(R.id.account_settings);
        SettingsActivity settings = next(SettingsActivity.class).get();
        assertEquals("driver", text(settings, R.id.username_textView));
        // All three site views are hidden for an On-Field user.
        for (int id : new int[]{R.id.site_layout, R.id.choose_site_textView, R.id.assigend_location_textView}) {
            assertEquals(View.GONE, settings.findViewById(id).getVisibility());
        }
        settings.onBackPressed();
        assertEquals("On-Field", Helper.getUser(app).getSite().getName());

        // Logging out clears the stored user, finishes MainActivity and starts LoginActivity,
        // which next checks.
        shadowOf(main.get()).clickMenuItem(R.id.log_out);
        assertNull(Helper.getUser(app));
        assertTrue(main.get().isFinishing());
        next(LoginActivity.class);
    }

    @Test
    public void changePasswordChecksBothFieldsAndTheServerThenOnlyTheNewOneSignsIn() throws Exception {
        ActivityController<MainActivity> main = signIn(3, "nurse", "nurse123", null);
        shadowOf(main.get()).clickMenuItem(R.id.account_settings);
        SettingsActivity settings = next(SettingsActivity.class).get();
        settings.findViewById(R.id.change_password_textView).performClick();
        ChangePasswordActivity change = next(ChangePasswordActivity.class).get();
        // The current latest dialog is kept; the mismatch below must not show a new one, because
        // no request may start.
        Dialog signInDialog = ShadowDialog.getLatestDialog();

        type(change, R.id.current_password_editText, "nurse123");
        type(change, R.id.new_password_editText, "fresh456");
        // The new and retyped passwords differ (fresh456 against fresh457), which the screen
        // rejects before any request.
        type(change, R.id.retype_password_editText, "fresh457");
        change.findViewById(R.id.done_button).performClick();
        assertEquals(app.getString(R.string.password_does_not_match), ShadowToast.getTextOfLatestToast());
        assertSame(signInDialog, ShadowDialog.getLatestDialog());
        idle(); // ButterKnife's click debounce lets the next click through after a frame

        // Now the new passwords match but the current one is wrong, so the server's refusal is
        // shown and the screen stays open.
        type(change, R.id.current_password_editText, "nurse999");
        type(change, R.id.retype_password_editText, "fresh456");
        ShadowToast.reset();
        change.findViewById(R.id.done_button).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The current password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        // With the right current password the change goes through and the screen finishes with the
        // server's message.
        type(change, R.id.current_password_editText, "nurse123");
        ShadowToast.reset();
        change.findViewById(R.id.done_button).performClick();
        TestSupport.waitFor(change::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        // A fresh sign-in proves the server changed the password: nurse123 is refused and fresh456
        // is accepted.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_editText, "nurse");
        type(login, R.id.password_editText, "nurse123");
        ShadowToast.reset();
        login.findViewById(R.id.done_button).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password_editText, "fresh456");
        login.findViewById(R.id.done_button).performClick();
        TestSupport.waitFor(login::isFinishing);
        assertEquals("nurse", Helper.getUser(app).getUsername());
        // the password itself is not kept on the phone
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getAll().containsValue("fresh456"));
    }

    /** The sign-in, password and card forms repaint their button until they are destroyed, then stop. */
    @Test
    public void formScreensStopRepaintingTheirButtonOnceDestroyed() {
        // Each screen gets a new controller; NewPatientActivity also needs a scanned string, here
        // 1R.
        List<ActivityController<?>> screens = Arrays.asList(Robolectric.buildActivity(LoginActivity.class),
                Robolectric.buildActivity(ChangePasswordActivity.class),
                Robolectric.buildActivity(NewPatientActivity.class,
                        new Intent(app, NewPatientActivity.class).putExtra("string_extra", "1R")));
        for (ActivityController<?> screen : screens) {
            screen.setup();
            // After 300 ms of idling a task must still be scheduled, so the repaint keeps
            // rescheduling itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
            // Pause, stop and destroy must cancel the repaint; afterwards nothing is scheduled,
            // which the shadow looper reports as a zero next task time.
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }

    /** Signs in through LoginActivity on the given tab (picking the named site first) and opens MainActivity. */
    private ActivityController<MainActivity> signIn(int tab, String username, String password, String site)
            throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_editText, username);
        type(login, R.id.password_editText, password);
        selectTab(login, tab);
        // A null site skips picking, for tabs that need none.
        if (site != null) {
            pickRow(login, openSites(login), site);
        }
        login.findViewById(R.id.done_button).performClick();
        TestSupport.waitFor(login::isFinishing);
        return next(MainActivity.class);
    }

    /** Taps the caller's site row and launches the SitesActivity it starts, once its list is loaded. */
    private Activity openSites(Activity caller) {
        caller.findViewById(R.id.site_layout).performClick();
        Activity sites = next(SitesActivity.class).get();
        // The loading dialog hiding means the list has been filled from the server or from Realm.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return sites;
    }

    /** Taps the named row of a SitesActivity and hands its result back to the caller, as the host does. */
    private Intent pickRow(Activity caller, Activity sites, String name) {
        View list = sites.findViewById(R.id.realm_recycler_view);
        // The recycler view lays its rows out in posted frames, so without this step no rows exist
        // yet.
        layout();
        TextView row = null;
        // getTouchables lists the clickable descendants; if several TextViews carry the name, the
        // last one wins.
        for (View view : list.getTouchables()) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(name)) {
                row = (TextView) view;
            }
        }
        assertNotNull(name + " not listed", row);
        row.performClick();
        assertTrue(sites.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sites).getResultCode());
        Intent result = shadowOf(sites).getResultIntent();
        // Robolectric does not pass results between activities, so receiveResult delivers the
        // result to the caller with the intent that started the picker.
        shadowOf(caller).receiveResult(sites.getIntent(), Activity.RESULT_OK, result);
        return result;
    }

    /** The names a SitesActivity lists, in order. */
    private List<String> rows(Activity sites) {
        layout();
        // Rows are read only after the layout passes have run.
        return TestSupport.texts(sites.findViewById(R.id.realm_recycler_view));
    }

    /** Launches the activity started last, as the host would, after checking its class. */
    private <T extends Activity> ActivityController<T> next(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be launched only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void selectTab(Activity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.site_tabsLayout)).getTabAt(position).select();
    }

    /**
     * setText runs the field's text watchers, as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void idle() {
        // Runs every task due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending layout passes (posted frames) run. */
    private static void layout() {
        // Moving the paused looper clock by 50 ms covers several frame intervals of about 16 ms
        // each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
