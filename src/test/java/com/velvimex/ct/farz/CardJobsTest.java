/*
 * Exercises the card workflow under Robolectric against a local HTTP server. A scan typed into
 * MainActivity or returned by its camera view opens NewPatientActivity. There a gender and a
 * disaster are picked, and Add sends the card with the site and a GPS fix, or keeps it in Realm
 * when offline. The @Before method signs in through the server's sign-in endpoint and stores the
 * user with Helper.login, so every test starts signed in at Central Hospital. Location comes from
 * simulated GPS fixes, connectivity from clearing or restoring the saved NetworkInfo, and sends
 * are awaited by polling the cards the server received.
 */
package com.velvimex.ct.farz;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.velvimex.ct.farz.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.evvibex.se.mylibrary.Helpers.HttpRequestJSON;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.velvimex.ct.farz.activity.DisasterActivity;
import com.velvimex.ct.farz.activity.MainActivity;
import com.velvimex.ct.farz.activity.NewPatientActivity;
import com.velvimex.ct.farz.activity.StatisticsActivity;
import com.velvimex.ct.farz.helper.Constants;
import com.velvimex.ct.farz.helper.Helper;
import com.velvimex.ct.farz.model.Disaster;
import com.velvimex.ct.farz.model.HospitalUser;
import com.velvimex.ct.farz.model.Site;
import com.velvimex.ct.farz.model.User;
import com.velvimex.ct.farz.model.rest.request.NewPatientRequest;

import io.realm.NewPatientRequestRealmProxy;
import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The card jobs: scan, register and send, offline keeping, the disaster picker, statistics. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * Set to null by a test that stops it early, so stopServer does not stop it again.
     */
    private StandInServer server;
    private Application app;
    /**
     * The network that was active at setup, kept so that tests which go offline can restore it.
     */
    private NetworkInfo network;

    /** Signs nurse in at the server stand-in and stores the user (site Central Hospital) as LoginActivity does. */
    @Before
    public void signIn() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        network = connectivity().getActiveNetworkInfo();
        shadowOf(app).grantPermissions(CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // GPS starts enabled, and a test that needs it off turns it off itself.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        HashMap<String, String> form = new HashMap<>();
        form.put("username", "nurse");
        form.put("password", "nurse123");
        // The server's sign-in reply carries the user id and access token under data.
        JSONObject data = new HttpRequestJSON()
                .makeHttpRequest(Constants.BASE_URL + "user/farz-sign-in", "POST", form).getJSONObject("data");
        User user = new HospitalUser();
        user.setId(data.getInt("id"));
        user.setUsername("nurse");
        user.setPassword("nurse123");
        user.setAccessToken(data.getString("access_token"));
        Site site = new Site();
        site.setId(1);
        site.setName("Central Hospital");
        site.setGroup("On-Hospital");
        user.setSite(site);
        // Stores the user the way a Hospital-tab sign-in would: a HospitalUser at site 1, Central
        // Hospital, group On-Hospital.
        Helper.login(user, app);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void wedgeTextAndCameraResultOpenTheCardScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText field = main.findViewById(R.id.scanEditText);

        // Setting the text acts like a keyboard-wedge scan; the field's watcher opens the card
        // screen with the text and clears the field.
        field.setText("12345R");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewPatientActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("12345R", opened.getStringExtra("string_extra"));
        assertEquals("", field.getText().toString());
        // Clearing the field fires the watcher again with empty text, which must not open another
        // screen.
        assertNull("clearing the field opens nothing", shadowOf(app).getNextStartedActivity());

        // The camera's result handler is held in a non-public field, so reflection reads it to
        // deliver a result as a camera scan would.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(main.findViewById(R.id.scanner)))
                .handleResult(new Result("777G", null, null, BarcodeFormat.QR_CODE));
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewPatientActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("777G", opened.getStringExtra("string_extra"));
    }

    @Test
    public void scannedCardIsSentWithGenderPickedDisasterSiteAndFix() throws Exception {
        // The fix is reported before the card opens, so the card has a location when Add is
        // tapped.
        fix(21.4225, 39.8262);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.scanEditText)).setText("12345R");
        NewPatientActivity card = (NewPatientActivity) TestSupport.startNext();

        tap(card, R.id.female_container);
        pickDisaster(card, "EQ-02");
        assertEquals("EQ-02 Earthquake", text(card, R.id.choosen_disaster_code_textView));
        tap(card, R.id.add_button);

        // Waits until the server holds one card and the screen shows its saved mark.
        JsonObject sent = awaitCard(card, 1);
        // Scan 12345R is split into card number 12345 and colour 2, which comes from the R suffix.
        assertEquals("12345", sent.get("card_no").getAsString());
        assertEquals(2, sent.get("card_color").getAsInt());
        // Female is sent as gender 2; the next test shows male as 1 and unknown as 3.
        assertEquals(2, sent.get("gender").getAsInt());
        assertEquals("EQ-02", sent.get("disaster_code").getAsString());
        assertEquals(1, sent.get("location_id").getAsInt());
        // The Hospital location type and location id 1 come from the signed-in user's site.
        assertEquals("Hospital", sent.get("location_type").getAsString());
        assertEquals(21.4225, sent.get("lat").getAsDouble(), 1e-9);
        assertEquals(39.8262, sent.get("lng").getAsDouble(), 1e-9);
        assertTrue(sent.get("date").getAsString().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        assertEquals(View.VISIBLE, card.findViewById(R.id.saved_imageView).getVisibility());
        assertFalse(card.isFinishing());
        // The screen finishes only after a further second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(card.isFinishing());
    }

    @Test
    public void scanSuffixGivesColourAndCardNumberAndTheTappedGenderIsSent() {
        // A disaster remembered within the hour lets Add go through without picking one.
        rememberDisaster("FL-01", "Flood");
        fix(1, 2);
        // The suffix gives the colour: R is 2, Y is 1, G is 0, B is 3, and an unknown letter such
        // as O or no letter gives -1. The digits are the card number in every case.
        String[][] cases = {
                // scanned, card number, colour
                {"12345R", "12345", "2"}, {"12345Y", "12345", "1"}, {"12345G", "12345", "0"},
                {"12345B", "12345", "3"}, {"12345O", "12345", "-1"}, {"12345", "12345", "-1"}};
        int[] genders = {R.id.male_container, R.id.female_container, R.id.unknown_container};
        for (int i = 0; i < cases.length; i++) {
            NewPatientActivity card = open(cases[i][0]);
            // Genders cycle male, female, unknown and are expected as 1, 2, 3; case index 3
            // (12345B) taps male again.
            tap(card, genders[i % 3]);
            tap(card, R.id.add_button);
            // Each case adds one card, so after case i the server should hold i + 1.
            JsonObject sent = awaitCard(card, i + 1);
            assertEquals(cases[i][0], cases[i][1], sent.get("card_no").getAsString());
            assertEquals(cases[i][0], cases[i][2], sent.get("card_color").getAsString());
            assertEquals(new int[]{1, 2, 3}[i % 3], sent.get("gender").getAsInt());
        }
    }

    @Test
    public void addWithoutCachedFixChecksGpsAsksPermissionAndWaitsTwoSecondsForAFix() throws Exception {
        rememberDisaster("FL-01", "Flood");
        // The user is moved to the On-Field site, so the sent card must carry location id -1 and
        // type On-Field.
        Helper.changeSite(app, "On-Field", "On-Field", -1);

        // GPS off: the enable-GPS dialog, nothing sent
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        NewPatientActivity card = openAndAdd("1R");
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(gps.isShowing());
        assertTrue(shadowOf(gps).getMessage().toString().contains("GPS"));
        // Even after three seconds nothing is sent, so with GPS off the dialog stops the add.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, server.cards().size());
        assertFalse(card.isFinishing());

        // GPS on, no fix within two seconds: sent with 0,0
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        card = openAndAdd("2R");
        Dialog finding = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(finding.getWindow().getDecorView()).contains("Finding location .. "));
        // At 1900 ms the two-second wait has not run out and nothing is sent; the last 100 ms
        // reaches it and the card goes out with 0,0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, server.cards().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        JsonObject sent = awaitCard(card, 1);
        assertEquals(0, sent.get("lat").getAsDouble(), 0);
        assertEquals(0, sent.get("lng").getAsDouble(), 0);
        assertEquals(-1, sent.get("location_id").getAsInt());
        assertEquals("On-Field", sent.get("location_type").getAsString());
        assertFalse(finding.isShowing());

        // location permission not held: asked first, then the fix that comes is sent (once)
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        card = openAndAdd("3R");
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        // The grant is made before the permission screen runs, so the results passed below match
        // what the app sees.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Activity permission = Robolectric.buildActivity(TedPermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(ACCESS_FINE_LOCATION));
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Granting alone sends nothing: the server still holds only the 2R card until a fix
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.cards().size());
        // The fix that arrives after the grant is sent as the second card; three more seconds
        // confirm that it is sent only once.
        fix(24.5, 46.25);
        sent = awaitCard(card, 2);
        assertEquals(24.5, sent.get("lat").getAsDouble(), 1e-9);
        assertEquals(46.25, sent.get("lng").getAsDouble(), 1e-9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, server.cards().size());
    }

    @Test
    public void offlineAddKeepsTheCardInRealmWithTheUsersToken() {
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        rememberDisaster("FL-01", "Flood");
        fix(3.25, 4.5);
        NewPatientActivity card = openAndAdd("4242G");
        // Offline there is no server count to await, so the saved mark alone shows that the card
        // was kept.
        TestSupport.waitFor(() -> card.findViewById(R.id.saved_imageView).getVisibility() == View.VISIBLE);

        RealmResults<NewPatientRequest> kept = Realm.getInstance(app).allObjects(NewPatientRequest.class);
        assertEquals(1, kept.size());
        NewPatientRequest request = kept.get(0);
        // Realm returns its managed proxy class, not a plain NewPatientRequest.
        assertTrue(request instanceof NewPatientRequestRealmProxy);
        assertEquals("4242", request.getCardNo());
        // 4242G gives colour 0 from the G suffix, and openAndAdd taps male, which is stored as
        // gender 1.
        assertEquals(0, request.getCard_color());
        assertEquals(1, request.getGender());
        assertEquals("FL-01", request.getDisaster_code());
        assertEquals(3.25, request.getLat(), 1e-9);
        // The kept request holds the signed-in user's access token, and the token must not be
        // empty.
        assertEquals(Helper.getUser(app).getAccessToken(), request.getAccessToken());
        assertFalse(request.getAccessToken().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(card.isFinishing());
        assertEquals(0, server.cards().size());
    }

    @Test
    public void addWithMissingGenderOrDisasterShowsEachMessageAndSendsNothing() {
        fix(1, 2);
        NewPatientActivity card = open("77Y");
        // Neither a gender nor a disaster is set, because no disaster is remembered in this test,
        // so both messages show and the status one must not.
        tap(card, R.id.add_button);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.select_gender)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.select_disaster_code)));
        assertFalse(ShadowToast.showedToast(app.getString(R.string.select_status)));
        // Exactly two toasts, one for each missing field.
        assertEquals(2, ShadowToast.shownToastCount());

        tap(card, R.id.female_container);
        tap(card, R.id.add_button);
        // With a gender set only the disaster message is added, making three toasts; three seconds
        // show that nothing is sent or finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.select_disaster_code), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, card.findViewById(R.id.saved_imageView).getVisibility());
        assertFalse(card.isFinishing());
        assertEquals(0, server.cards().size());
    }

    @Test
    public void pickedDisasterIsRememberedForAnHour() throws Exception {
        fix(1, 2);
        // Picking FR-03 on the first card stores it with remember_time, so the next card opens
        // with it already chosen.
        pickDisaster(open("1G"), "FR-03");

        NewPatientActivity second = open("2G");
        assertEquals("FR-03 Fire", text(second, R.id.choosen_disaster_code_textView));
        tap(second, R.id.male_container);
        tap(second, R.id.add_button);
        assertEquals("FR-03", awaitCard(second, 1).get("disaster_code").getAsString());

        // remember_time is moved back 61 minutes, past the one-hour window, so the next card drops
        // the pick, shows tap_to_choose and resets disaster_code to "-1".
        long saved = PreferenceManager.getDefaultSharedPreferences(app).getLong("remember_time", -1);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("remember_time", saved - 61 * 60 * 1000).commit();
        NewPatientActivity later = open("3G");
        assertEquals(app.getString(R.string.tap_to_choose), text(later, R.id.choosen_disaster_code_textView));
        assertEquals("-1", PreferenceManager.getDefaultSharedPreferences(app).getString("disaster_code", null));
        tap(later, R.id.male_container);
        tap(later, R.id.add_button);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.select_disaster_code), ShadowToast.getTextOfLatestToast());
        // Only the earlier FR-03 card reached the server.
        assertEquals(1, server.cards().size());
    }

    @Test
    public void disasterPickerShowsStoredThenServerListRefreshesAndReturnsThePick() {
        Realm realm = Realm.getInstance(app);
        // OLD-9 is stored beforehand to show what the picker lists while offline.
        realm.beginTransaction();
        Disaster old = new Disaster();
        old.setCode("OLD-9");
        old.setName("Old");
        realm.copyToRealmOrUpdate(old);
        realm.commitTransaction();

        // offline: the stored list at once, no message; refresh says there is no connection
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        DisasterActivity offline = Robolectric.buildActivity(DisasterActivity.class).setup().get();
        // Offline, the stored list appears with no toast, and refresh reports the missing
        // connection.
        TestSupport.waitFor(() -> rows(offline).equals(Arrays.asList("OLD-9 Old")));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(offline).clickMenuItem(R.id.refresh);
        assertEquals(app.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());

        // online: the server's list replaces the stored one, on screen and in Realm
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        List<String> served = Arrays.asList("FL-01 Flood", "EQ-02 Earthquake", "FR-03 Fire");
        DisasterActivity online = Robolectric.buildActivity(DisasterActivity.class).setup().get();
        TestSupport.waitFor(() -> rows(online).equals(served));
        // Realm now holds exactly the server's codes in the server's order, so OLD-9 was replaced.
        assertEquals(Arrays.asList("FL-01", "EQ-02", "FR-03"), storedCodes(realm));

        // refresh fetches again
        realm.beginTransaction();
        RealmResults<Disaster> all = realm.allObjects(Disaster.class);
        while (all.size() > 0) all.get(0).removeFromRealm();
        realm.commitTransaction();
        shadowOf(online).clickMenuItem(R.id.refresh);
        TestSupport.waitFor(() -> storedCodes(realm).size() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(served, rows(online));

        // Tapping a row finishes the picker with RESULT_OK and the code and name as extras.
        row(online, "EQ-02").performClick();
        assertTrue(online.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(online).getResultCode());
        assertEquals("EQ-02", shadowOf(online).getResultIntent().getStringExtra("disaster_code"));
        assertEquals("Earthquake", shadowOf(online).getResultIntent().getStringExtra("disaster_name"));
    }

    @Test
    public void statisticsFromTheMenuShowTodaysCountsForTheLastDisasterAndReloadForAnother() throws Exception {
        fix(1, 2);
        rememberDisaster("FR-03", "Fire");
        // orange 1, green 2, yellow 3, red 4, black 0
        for (String scan : new String[]{"1O", "2G", "3G", "4Y", "5Y", "6Y", "7R", "8R", "9R", "10R"}) send(scan);
        // One B card under FL-01 gives that disaster a single black entry.
        rememberDisaster("FL-01", "Flood");
        send("11B");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.statistics);
        StatisticsActivity stats = (StatisticsActivity) TestSupport.startNext();
        // waitFor polls until the loaded total reaches 10.
        TestSupport.waitFor(() -> text(stats, R.id.total_textView).equals("10"));
        assertEquals("FR-03 Fire", text(stats, R.id.choosen_disaster_code_textView));
        // Each bar is a percentage of the largest count, here red's 4: orange 1 gives 25, green 2
        // gives 50, yellow 3 gives 75.
        assertCounts(stats, new int[]{1, 2, 3, 4, 0}, new int[]{25, 50, 75, 100, 0});

        // The date is shown in the Umm al-Qura calendar as year, English month name and day.
        UmmalquraCalendar today = new UmmalquraCalendar();
        assertEquals(today.get(Calendar.YEAR) + " " + today.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)
                + " " + today.get(Calendar.DAY_OF_MONTH), text(stats, R.id.today_textView));

        // Picking FL-01 reloads the counts: a total of 1, and black 1 is the largest count, so its
        // bar is 100.
        pickDisaster(stats, "FL-01");
        TestSupport.waitFor(() -> text(stats, R.id.total_textView).equals("1"));
        assertEquals("FL-01 Flood", text(stats, R.id.choosen_disaster_code_textView));
        assertCounts(stats, new int[]{0, 0, 0, 0, 1}, new int[]{0, 0, 0, 0, 100});
    }

    @Test
    public void statisticsOfflineOrOnAServerErrorSayWhatWentWrong() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Offline, the menu item shows the internet error and starts no activity.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        shadowOf(main).clickMenuItem(R.id.statistics);
        assertEquals(app.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(connectivity()).setActiveNetworkInfo(network);

        // a token the server refuses
        User user = Helper.getUser(app);
        // The changed user is stored again with Helper.login, so the next request sends the
        // refused token.
        user.setAccessToken("refused");
        Helper.login(user, app);
        shadowOf(main).clickMenuItem(R.id.statistics);
        // StatisticsActivity still opens, then finishes with error_occurred once the server
        // refuses the token.
        Activity refused = TestSupport.startNext();
        TestSupport.waitFor(refused::isFinishing);
        assertEquals(app.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());

        // no server
        server.stop();
        server = null;
        ShadowToast.reset();
        shadowOf(main).clickMenuItem(R.id.statistics);
        Activity unreachable = TestSupport.startNext();
        TestSupport.waitFor(unreachable::isFinishing);
        assertEquals(app.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** A GPS fix, as the phone's location service would report it. */
    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
        // Idling delivers the simulated location to listeners waiting on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The disaster picked last, stored as NewPatientActivity stores it. */
    private void rememberDisaster(String code, String name) {
        // A remember_time of now keeps the pick inside the one-hour window that
        // pickedDisasterIsRememberedForAnHour checks.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("remember_time", new Date().getTime())
                .putString("disaster_code", code).putString("disaster_name", name).commit();
    }

    private NewPatientActivity open(String scanned) {
        // string_extra carries the scanned text, as MainActivity passes it.
        Intent intent = new Intent(app, NewPatientActivity.class).putExtra("string_extra", scanned);
        return Robolectric.buildActivity(NewPatientActivity.class, intent).setup().get();
    }

    /** Opens the card screen for a scan, taps male and Add. */
    private NewPatientActivity openAndAdd(String scanned) {
        NewPatientActivity card = open(scanned);
        tap(card, R.id.male_container);
        tap(card, R.id.add_button);
        return card;
    }

    private void send(String scanned) {
        // The expected count is one more than the server holds now, so send can be called
        // repeatedly.
        int count = server.cards().size() + 1;
        awaitCard(openAndAdd(scanned), count);
    }

    /** Waits until the server holds count cards and the screen shows the saved mark; the last card. */
    private JsonObject awaitCard(Activity card, int count) {
        // Both conditions are needed, since the server may receive the card before the screen
        // shows the mark.
        TestSupport.waitFor(() -> server.cards().size() >= count
                && card.findViewById(R.id.saved_imageView).getVisibility() == View.VISIBLE);
        List<JsonObject> cards = server.cards();
        // Checking the exact count catches a card that was sent twice.
        assertEquals(count, cards.size());
        return cards.get(count - 1);
    }

    /** Taps the caller's disaster field, picks the code in the started DisasterActivity and hands its result back. */
    private void pickDisaster(Activity caller, String code) throws Exception {
        tap(caller, R.id.disaster_code_container);
        // peekNextStartedActivity leaves the intent queued for startNext while keeping it for
        // receiveResult.
        Intent request = shadowOf(app).peekNextStartedActivity();
        Activity picker = TestSupport.startNext();
        // The row exists once the list is loaded and the loading dialog has closed.
        TestSupport.waitFor(() -> row(picker, code) != null && !ShadowDialog.getLatestDialog().isShowing());
        row(picker, code).performClick();
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A tap, then the posted work (ButterKnife's click debounce is lifted by a post). */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Activity picker, String code) {
        RecyclerView list = picker.findViewById(R.id.disaster_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when any of its texts equals the code.
            if (TestSupport.texts(list.getChildAt(i)).contains(code)) return list.getChildAt(i);
        }
        return null;
    }

    /** The rows the picker shows, each as "code name". */
    private static List<String> rows(Activity picker) {
        RecyclerView list = picker.findViewById(R.id.disaster_recyclerview);
        List<String> rows = new ArrayList<>();
        // Joining a row's texts gives strings such as "EQ-02 Earthquake".
        for (int i = 0; i < list.getChildCount(); i++) rows.add(String.join(" ", TestSupport.texts(list.getChildAt(i))));
        return rows;
    }

    private static List<String> storedCodes(Realm realm) {
        List<String> codes = new ArrayList<>();
        for (Disaster disaster : realm.allObjects(Disaster.class)) codes.add(disaster.getCode());
        return codes;
    }

    /** Counts and bars in the order orange, green, yellow, red, black; the total is the counts' sum. */
    private static void assertCounts(Activity stats, int[] counts, int[] bars) {
        int[] totals = {R.id.total_orange_textView, R.id.total_green_textView, R.id.total_yallow_textView,
                R.id.total_red_textView, R.id.total_black_textView};
        int[] progress = {R.id.orange_progressBar, R.id.green_progressBar, R.id.yallow_progressBar,
                R.id.red_progressBar, R.id.black_progressBar};
        // The shown total must equal the counts added up, for example 1+2+3+4+0 = 10.
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            assertEquals(String.valueOf(counts[i]), text(stats, totals[i]));
            assertEquals(bars[i], ((RoundCornerProgressBar) stats.findViewById(progress[i])).getProgress(), 0);
            sum += counts[i];
        }
        assertEquals(String.valueOf(sum), text(stats, R.id.total_textView));
    }
}
