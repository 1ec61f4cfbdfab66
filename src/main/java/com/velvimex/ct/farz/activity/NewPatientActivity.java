/*
 * Records one new patient card: a card number ending in a colour letter arrives as an intent
 * extra, and the user picks a gender, a status colour and a disaster code before the add button
 * builds a NewPatientRequest. The request carries the user's site, a timestamp and the latest
 * location, and it is handed to Helper.sendCard as JSON when online or stored through Realm when
 * offline. Location comes from a GoogleApiClient that is connected in initialize and onStart. When
 * no cached fix exists, sending goes through a permission check, a GPS check and a short wait for
 * a fix. The chosen disaster code is kept in default shared preferences with a timestamp and is
 * restored for one hour.
 */
package com.velvimex.ct.farz.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvibex.se.mylibrary.Helpers.MyLibraryHelper;
import com.evvibex.se.mylibrary.activity.MyActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.velvimex.ct.farz.R;
import com.velvimex.ct.farz.helper.Constants;
import com.velvimex.ct.farz.helper.Helper;
import com.velvimex.ct.farz.model.User;
import com.velvimex.ct.farz.model.rest.request.NewPatientRequest;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Registers itself as the GoogleApiClient's connection and failure callbacks. The selection flags
 * and mLastLocation are shared state between the click handlers, the location callbacks and
 * sendRequestToServer.
 */
public class NewPatientActivity extends MyActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    @BindView(R.id.add_button)
    Button addButton;
    @BindView(R.id.red_imageView)
    ImageView redImageView;
    @BindView(R.id.yallow_imageView)
    ImageView yallowImageView;
    @BindView(R.id.orange_imageView)
    ImageView orangeImageView;
    @BindView(R.id.green_imageView)
    ImageView greenImageView;
    @BindView(R.id.black_imageView)
    ImageView blackImageView;
    @BindView(R.id.female_imageView)
    ImageView femaleImageView;
    @BindView(R.id.female_container)
    FrameLayout femaleContainer;
    @BindView(R.id.male_imageView)
    ImageView maleImageView;
    @BindView(R.id.male_container)
    FrameLayout maleContainer;
    @BindView(R.id.unknown_imageView)
    ImageView unknownImageView;
    @BindView(R.id.unknown_container)
    FrameLayout unknownContainer;
    @BindView(R.id.disaster_code_container)
    LinearLayout disasterCodeContainer;
    /**
     * These three flags gate both the add button's colour and whether it sends. The click
     * handlers, initializeUI, onActivityResult and loadDisasterCode only ever set them to true,
     * never back to false.
     */
    private boolean isGenderSelected = false;
    private boolean isStatusSelected = false;
    private boolean isDisasterSelected = false;
    /**
     * Sent as card_color: green 0, yellow 1, red 2, black 3, orange -1. Every branch in
     * initializeUI overwrites the initial -2, so -2 never reaches a request.
     */
    private int status = -2;
    /**
     * Male 1, female 2, unknown 3. The -1 stays only until a gender container is tapped, and the
     * add button refuses to send before then.
     */
    private int gender = -1;
    /**
     * "-1" means no code chosen, the same sentinel loadDisasterCode checks for.
     */
    private String disasterCode = "-1";
    private String disasterName = "";
    @BindView(R.id.choosen_disaster_code_textView)
    TextView choosenDisasterCodeTextView;
    @BindView(R.id.saved_imageView)
    ImageView savedImageView;
    /**
     * Set in onPostExecute; every click case returns early once it is true, so taps during the
     * one-second delay before finish cannot send a second time.
     */
    private boolean activityIsFinished = false;
    /**
     * Card number from the intent extra; initializeUI strips its trailing colour letter before it
     * is sent as the card number.
     */
    String result = "";

    private LocationManager manager;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Latest fix, written by onConnected, by the add button and by the location listeners;
     * sendRequestToServer reads it and falls back to 0,0 when it is null.
     */
    private Location mLastLocation;
    android.location.LocationListener mLocationListener;
    /**
     * Set only when the add button finds the client disconnected; onConnectionFailed shows its
     * explanatory toasts only after that.
     */
    boolean locationError = false;

    public NewPatientActivity() {
        super.layoutResourceId = R.layout.activity_new_patient;
    }

    /**
     * createLocationRequest runs before connect because onConnected may pass mLocationRequest to
     * requestLocationUpdates. The client is built only if absent, and the outcome arrives in
     * onConnected or onConnectionFailed.
     */
    @Override
    protected void initialize() {
        manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        createLocationRequest();

        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        mGoogleApiClient.connect();
    }

    @Override
    protected void initializeUI() {
        // Recolours the add button and restores any saved disaster code. It then sets the initial
        // status from the last character of the card number.
        final Handler doneButtonHandler = new Handler();
        // Recolours the add button from the three flags every 100 ms and reposts itself each time
        // until the screen is destroyed, so no click handler has to update the button.
        doneButtonHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isGenderSelected && isStatusSelected && isDisasterSelected) {
                    addButton.setBackgroundColor(getResources().getColor(R.color.login_Button_active));
                    addButton.setTextColor(getResources().getColor(R.color.login_Button_active_text));
                } else {
                    addButton.setBackgroundColor(getResources().getColor(R.color.login_Button_non_active));
                    addButton.setTextColor(getResources().getColor(R.color.login_Button_non_active_text));
                }
                if (!isDestroyed())
                    doneButtonHandler.postDelayed(this, 100);
            }
        }, 100);
        // The unbraced else binds to the inner if: with no saved time nothing happens, a time
        // under an hour old restores the code, and an older time makes Helper.clearDisasterCode
        // run.
        if (isRememberTimeExisit())
            if (!is1HourPassed())
                loadDisasterCode();
            else
                Helper.clearDisasterCode(mContext);
        // The caller must supply this extra. It is read as a card number followed by one colour
        // letter, for example "1234R" becomes status 2 with result "1234".
        result = getIntent().getStringExtra("string_extra");
        if (result.endsWith("R")) {
            isStatusSelected = true;
            status = 2;
            result = result.substring(0, result.length() - 1);
            Log.e("result", result);
            redImageView.setImageDrawable(getResources().getDrawable(R.drawable.red_selected));
            blackImageView.setImageDrawable(getResources().getDrawable(R.drawable.black_not_selected));
            greenImageView.setImageDrawable(getResources().getDrawable(R.drawable.green_not_selected));
            yallowImageView.setImageDrawable(getResources().getDrawable(R.drawable.yellow_not_selected));
            orangeImageView.setImageDrawable(getResources().getDrawable(R.drawable.orange_not_selected));
        } else if (result.endsWith("B")) {
            isStatusSelected = true;
            status = 3;
            result = result.substring(0, result.length() - 1);
            Log.e("result", result);
            blackImageView.setImageDrawable(getResources().getDrawable(R.drawable.black_selected));
            greenImageView.setImageDrawable(getResources().getDrawable(R.drawable.green_not_selected));
            yallowImageView.setImageDrawable(getResources().getDrawable(R.drawable.yellow_not_selected));
            redImageView.setImageDrawable(getResources().getDrawable(R.drawable.red_not_selected));
            orangeImageView.setImageDrawable(getResources().getDrawable(R.drawable.orange_not_selected));
        } else if (result.endsWith("G")) {
            isStatusSelected = true;
            status = 0;
            result = result.substring(0, result.length() - 1);
            Log.e("result", result);
            greenImageView.setImageDrawable(getResources().getDrawable(R.drawable.green_selected));
            yallowImageView.setImageDrawable(getResources().getDrawable(R.drawable.yellow_not_selected));
            redImageView.setImageDrawable(getResources().getDrawable(R.drawable.red_not_selected));
            blackImageView.setImageDrawable(getResources().getDrawable(R.drawable.black_not_selected));
            orangeImageView.setImageDrawable(getResources().getDrawable(R.drawable.orange_not_selected));
        } else if (result.endsWith("Y")) {
            isStatusSelected = true;
            status = 1;
            result = result.substring(0, result.length() - 1);
            Log.e("result", result);
            yallowImageView.setImageDrawable(getResources().getDrawable(R.drawable.yellow_selected));
            greenImageView.setImageDrawable(getResources().getDrawable(R.drawable.green_not_selected));
            redImageView.setImageDrawable(getResources().getDrawable(R.drawable.red_not_selected));
            blackImageView.setImageDrawable(getResources().getDrawable(R.drawable.black_not_selected));
            orangeImageView.setImageDrawable(getResources().getDrawable(R.drawable.orange_not_selected));
        } else {
            // Any ending other than R, B, G or Y, including none, selects orange with status -1.
            // Only a trailing "O" is removed, so "1234O" and "1234" both leave result "1234", and
            // an empty string stays empty.
            if (result.endsWith("O")) {
                result = result.substring(0, result.length() - 1);
                Log.e("result", result);
            }
            Log.e("result", result);
            isStatusSelected = true;
            status = -1;
            orangeImageView.setImageDrawable(getResources().getDrawable(R.drawable.orange_selected));
            blackImageView.setImageDrawable(getResources().getDrawable(R.drawable.black_not_selected));
            greenImageView.setImageDrawable(getResources().getDrawable(R.drawable.green_not_selected));
            yallowImageView.setImageDrawable(getResources().getDrawable(R.drawable.yellow_not_selected));
            redImageView.setImageDrawable(getResources().getDrawable(R.drawable.red_not_selected));
        }
    }

    /**
     * Butterknife routes clicks on the add button, the five colour images, the three gender
     * containers and the disaster container here. Each case does nothing once activityIsFinished
     * is set.
     */
    @OnClick({R.id.add_button, R.id.red_imageView, R.id.yallow_imageView, R.id.orange_imageView, R.id.green_imageView, R.id.black_imageView, R.id.female_container, R.id.male_container, R.id.unknown_container, R.id.disaster_code_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_button:
                if (activityIsFinished) return;
                // All three choices are required before any location work starts.
                if (isGenderSelected && isStatusSelected && isDisasterSelected) {
                    // The location is only read while the client is connected; otherwise this tap
                    // reconnects and asks the user to try again without sending.
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                        // May return null when no fix is cached, and is only read with a location
                        // permission held. Sending then waits for permission and GPS through
                        // statusCheck.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                        // A cached fix sends at once and skips the permission and GPS steps.
                        if (mLastLocation != null) {
                            sendRequestToServer();
                            return;
                        }
                        // Granting location permission leads into statusCheck, which waits for a
                        // fix; denial only shows a toast and sends nothing.
                        PermissionListener permissionListener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                statusCheck();
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                Toast.makeText(mContext, "يرجى مشاركة الموقع لتتمكن من ارسال البيانات", Toast.LENGTH_LONG).show();
                            }
                        };
                        new TedPermission(this)
                                .setPermissionListener(permissionListener)
                                .setDeniedMessage(R.string.camera_permission_massage)
                                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                                .check();
                    } else {
                        // Enables the failure toasts in onConnectionFailed for this reconnection
                        // attempt.
                        locationError = true;
                        if (mGoogleApiClient == null) {
                            mGoogleApiClient = new GoogleApiClient.Builder(this)
                                    .addApi(LocationServices.API)
                                    .addConnectionCallbacks(this)
                                    .addOnConnectionFailedListener(this)
                                    .build();
                        }

                        // This path sends nothing, so the user has to tap add again once
                        // onConnected has run.
                        mGoogleApiClient.connect();
                        Toast.makeText(mContext, "Try to send again", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // One toast is shown for each missing choice, so up to three can appear for a
                    // single tap.
                    if (!isGenderSelected) {
                        Toast.makeText(mContext, R.string.select_gender, Toast.LENGTH_SHORT).show();
                    }
                    if (!isStatusSelected) {
                        Toast.makeText(mContext, R.string.select_status, Toast.LENGTH_SHORT).show();
                    }
                    if (!isDisasterSelected) {
                        Toast.makeText(mContext, R.string.select_disaster_code, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Each colour case sets status and swaps all five drawables so that exactly one image
            // shows as selected. The mapping matches the letter handling in initializeUI.
            case R.id.red_imageView:
                if (activityIsFinished) return;
                isStatusSelected = true;
                status = 2;
                Log.e("result", result);
                redImageView.setImageDrawable(getResources().getDrawable(R.drawable.red_selected));
                blackImageView.setImageDrawable(getResources().getDrawable(R.drawable.black_not_selected));
                greenImageView.setImageDrawable(getResources().getDrawable(R.drawable.green_not_selected));
                yallowImageView.setImageDrawable(getResources().getDrawable(R.drawable.yellow_not_selected));
                orangeImageView.setImageDrawable(getResources().getDrawable(R.drawable.orange_not_selected));
                break;

            case R.id.orange_imageView:
                if (activityIsFinished) return;
                isStatusSelected = true;
                status = -1;
                Log.e("result", result);
                orangeImageView.setImageDrawable(getResources().getDrawable(R.drawable.orange_selected));
                blackImageView.setImageDrawable(getResources().getDrawable(R.drawable.black_not_selected));
                greenImageView.setImageDrawable(getResources().getDrawable(R.drawable.green_not_selected));
                yallowImageView.setImageDrawable(getResources().getDrawable(R.drawable.yellow_not_selected));
                redImageView.setImageDrawable(getResources().getDrawable(R.drawable.red_not_selected));
                break;

            case R.id.yallow_imageView:
                if (activityIsFinished) return;
                isStatusSelected = true;
                status = 1;
                Log.e("result", result);
                yallowImageView.setImageDrawable(getResources().getDrawable(R.drawable.yellow_selected));
                greenImageView.setImageDrawable(getResources().getDrawable(R.drawable.green_not_selected));
                redImageView.setImageDrawable(getResources().getDrawable(R.drawable.red_not_selected));
                blackImageView.setImageDrawable(getResources().getDrawable(R.drawable.black_not_selected));
                orangeImageView.setImageDrawable(getResources().getDrawable(R.drawable.orange_not_selected));
                break;

            case R.id.green_imageView:
                if (activityIsFinished) return;
                isStatusSelected = true;
                status = 0;
                Log.e("result", result);
                greenImageView.setImageDrawable(getResources().getDrawable(R.drawable.green_selected));
                yallowImageView.setImageDrawable(getResources().getDrawable(R.drawable.yellow_not_selected));
                redImageView.setImageDrawable(getResources().getDrawable(R.drawable.red_not_selected));
                blackImageView.setImageDrawable(getResources().getDrawable(R.drawable.black_not_selected));
                orangeImageView.setImageDrawable(getResources().getDrawable(R.drawable.orange_not_selected));
                break;

            case R.id.black_imageView:
                if (activityIsFinished) return;
                isStatusSelected = true;
                status = 3;
                Log.e("result", result);
                blackImageView.setImageDrawable(getResources().getDrawable(R.drawable.black_selected));
                greenImageView.setImageDrawable(getResources().getDrawable(R.drawable.green_not_selected));
                yallowImageView.setImageDrawable(getResources().getDrawable(R.drawable.yellow_not_selected));
                redImageView.setImageDrawable(getResources().getDrawable(R.drawable.red_not_selected));
                orangeImageView.setImageDrawable(getResources().getDrawable(R.drawable.orange_not_selected));
                break;

            // Each gender case gives the chosen image the big_circle background and sets the other
            // two to the tran colour. It also swaps the three icons between their selected and
            // unselected drawables.
            case R.id.female_container:
                if (activityIsFinished) return;
                isGenderSelected = true;
                gender = 2;
                femaleImageView.setBackground(getResources().getDrawable(R.drawable.big_circle));
                maleImageView.setBackgroundColor(getResources().getColor(R.color.tran));
                unknownImageView.setBackgroundColor(getResources().getColor(R.color.tran));
                maleImageView.setImageDrawable(getResources().getDrawable(R.drawable.man_unselected));
                femaleImageView.setImageDrawable(getResources().getDrawable(R.drawable.female_selected));
                unknownImageView.setImageDrawable(getResources().getDrawable(R.drawable.unkown_unselected));
                break;

            case R.id.male_container:
                if (activityIsFinished) return;
                isGenderSelected = true;
                gender = 1;
                maleImageView.setBackground(getResources().getDrawable(R.drawable.big_circle));
                femaleImageView.setBackgroundColor(getResources().getColor(R.color.tran));
                unknownImageView.setBackgroundColor(getResources().getColor(R.color.tran));
                maleImageView.setImageDrawable(getResources().getDrawable(R.drawable.man_selected));
                femaleImageView.setImageDrawable(getResources().getDrawable(R.drawable.female_unselected));
                unknownImageView.setImageDrawable(getResources().getDrawable(R.drawable.unkown_unselected));
                break;

            case R.id.unknown_container:
                if (activityIsFinished) return;
                isGenderSelected = true;
                gender = 3;
                unknownImageView.setBackground(getResources().getDrawable(R.drawable.big_circle));
                maleImageView.setBackgroundColor(getResources().getColor(R.color.tran));
                femaleImageView.setBackgroundColor(getResources().getColor(R.color.tran));
                maleImageView.setImageDrawable(getResources().getDrawable(R.drawable.man_unselected));
                femaleImageView.setImageDrawable(getResources().getDrawable(R.drawable.female_unselected));
                unknownImageView.setImageDrawable(getResources().getDrawable(R.drawable.unkown_selected));
                break;
            case R.id.disaster_code_container:
                if (activityIsFinished) return;
                // The request code must match the check in onActivityResult.
                activityNavigator.goToActivityForResult(DisasterActivity.class, Constants.PICK_DISASTER_CODE_REQUEST);
                break;
        }
    }


    /**
     * Builds the request on the main thread from the current fields, then an AsyncTask sends or
     * stores it and closes the screen. It may be reached from the add button, from a location fix
     * or from the two-second timeout in statusCheck.
     */
    public void sendRequestToServer() {
        final User user = Helper.getUser(mContext);
        Date today = new Date();
        // Locale.US keeps the digits ASCII whatever the device locale is. HH gives a 24-hour
        // clock, so the string reads year-month-day hour:minute:second.
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        final String datetime = df.format(today);
        final NewPatientRequest newPatient = new NewPatientRequest();
        newPatient.setCardNo(result);
        newPatient.setDisaster_code(disasterCode);
        newPatient.setCard_color(status);
        // On-Field and On-Transfer send location id -1 with that same string as the type. Any
        // other group sends the site's id, with On-Mortuary mapped to "Mortuary", On-Hospital
        // mapped to "Hospital", and other groups leaving the type unset.
        if (user.getSite().getGroup().equals("On-Field")) {
            newPatient.setLocationId(-1);
            newPatient.setLocationType("On-Field");
        } else if (user.getSite().getGroup().equals("On-Transfer")) {
            newPatient.setLocationId(-1);
            newPatient.setLocationType("On-Transfer");
        } else {
            newPatient.setLocationId(user.getSite().getId());
            if (user.getSite().getGroup().equals("On-Mortuary")) {
                newPatient.setLocationType("Mortuary");
            }
            if (user.getSite().getGroup().equals("On-Hospital")) {
                newPatient.setLocationType("Hospital");
            }
        }
        newPatient.setDate(datetime);
        newPatient.setGender(gender);

        // Without a fix the request carries latitude and longitude 0.
        if (mLastLocation != null) {
            newPatient.setLat(mLastLocation.getLatitude());
            newPatient.setLng(mLastLocation.getLongitude());
        } else {
            newPatient.setLat(0);
            newPatient.setLng(0);
        }
        Log.d(TAG, "location: lat : " + newPatient.getLat() + " , lng : " + newPatient.getLng());

        new AsyncTask<String, String, String>() {
            // Created when the anonymous task is constructed on the main thread and shown in
            // onPreExecute. It cannot be cancelled, so the screen stays blocked until
            // onPostExecute.
            private ProgressDialog progressDialog = new ProgressDialog(mContext);

            @Override
            protected void onPreExecute() {
                progressDialog.setMessage(getString(R.string.saving));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {
                //send data when online, otherwise store it locally
                if (MyLibraryHelper.isOnline(mContext)) {
                    Helper.sendCard(Helper.getJsonOfPatientRequest(newPatient), user.getAccessToken());
                } else {
                    // The Realm write runs in one transaction and closes its instance after the
                    // commit. The stored copy keeps the user's access token on the object itself,
                    // while the online path passes the token separately.
                    Realm realm = Realm.getInstance(mContext);
                    newPatient.setAccessToken(user.getAccessToken());
                    realm.beginTransaction();
                    realm.copyToRealm(newPatient);
                    realm.commitTransaction();
                    realm.close();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // Runs on the main thread after either path. The finished flag is set before the
                // delay, so the visible saved image and the blocked clicks cover the one second
                // before finish.
                savedImageView.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
                activityIsFinished = true;
                //after 1 second finish activity
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                super.onPostExecute(s);
            }
        }.execute();
    }

    /**
     * With GPS off this only shows the enable dialog and sends nothing. With GPS on it shows a
     * progress dialog and requests updates, then sends once: on the first fix or after two
     * seconds, whichever comes first.
     */
    public void statusCheck() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A one-element array lets both anonymous classes change the same flag; 1 means not yet
        // sent.
        final int[] sendFlag = {1};
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Finding location .. ");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            createLocationRequest();
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            mLastLocation = location;
                            Log.d(TAG, "onLocationChanged lat: " + mLastLocation.getLatitude() + ", lng: " + mLastLocation.getLongitude());
                            // Dismissing the dialog is how the timeout runnable learns that a fix
                            // arrived, because it checks isShowing.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (mLastLocation == null)
                                Toast.makeText(mContext, "Can't get the Location", Toast.LENGTH_LONG).show();
                            // A fix at 800 ms sends with its coordinates and clears the flag; at
                            // 2000 ms the runnable finds the dialog gone and skips. With no fix,
                            // the runnable sends with 0,0 at 2000 ms, and a later fix finds the
                            // flag at 0 and does not send again.
                            if (sendFlag[0] == 1) {
                                sendRequestToServer();
                                sendFlag[0] = 0;
                            }
                        }
                    });

            // send without a location if none arrives within 2 seconds
            final Runnable r = new Runnable() {
                public void run() {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        Toast.makeText(mContext, "Can't get the Location", Toast.LENGTH_LONG).show();
                        if (sendFlag[0] == 1)
                            sendRequestToServer();
                    }
                    sendFlag[0] = 0;
                }
            };
            Handler handler = new Handler();
            handler.postDelayed(r, 2000);
        }
    }

    /**
     * Yes opens the system location settings and No shows a toast. Neither choice sends anything,
     * so the add button must be tapped again.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        Toast.makeText(mContext, "Open the Location service to send the data", Toast.LENGTH_LONG).show();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only a matching request code with RESULT_OK is used, so a cancelled pick keeps the previous
     * code. Each accepted pick is saved with a fresh timestamp, which restarts the one-hour
     * window.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.PICK_DISASTER_CODE_REQUEST && resultCode == RESULT_OK) {
            disasterCode = data.getStringExtra("disaster_code");
            disasterName = data.getStringExtra("disaster_name");
            choosenDisasterCodeTextView.setText(disasterCode + " " + disasterName);
            isDisasterSelected = true;
            saveDisasterCode();
        }
    }

    /*
     * the saved disaster code is only restored within 1 hour after it was saved
     * */
    private boolean is1HourPassed() {
        // 1000*60*60 is 3,600,000 ms and fits in an int. A code saved at time t counts as expired
        // from t + 3,600,000 ms onward. The -1 default is never reached in the shown call, which
        // checks isRememberTimeExisit first.
        long savedTime = PreferenceManager.getDefaultSharedPreferences(mContext).getLong("remember_time", -1);
        long now = new Date().getTime();
        if (now - savedTime >= 1000 * 60 * 60)
            return true;
        else return false;
    }

    /**
     * A stored time of -1 or no time at all means no disaster code was ever saved.
     */
    private boolean isRememberTimeExisit() {
        if (PreferenceManager.getDefaultSharedPreferences(mContext).getLong("remember_time", -1) != -1)
            return true;
        else return false;
    }

    /**
     * A stored code of "-1" or a missing key leaves isDisasterSelected false and the text view
     * untouched.
     */
    private void loadDisasterCode() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        disasterCode = preferences.getString("disaster_code", "-1");
        disasterName = preferences.getString("disaster_name", "");
        if (!disasterCode.equals("-1")) {
            isDisasterSelected = true;
            choosenDisasterCodeTextView.setText(disasterCode + " " + disasterName);
        }
    }

    /**
     * commit writes synchronously. The time, code and name are stored together so that a restore
     * always pairs a code with its age.
     */
    private void saveDisasterCode() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        editor.putLong("remember_time", new Date().getTime());
        editor.putString("disaster_code", disasterCode);
        editor.putString("disaster_name", disasterName);
        editor.commit();
    }


    /**
     * Relies on mGoogleApiClient having been built in initialize. It pairs with the disconnect in
     * onStop.
     */
    @Override
    protected void onStart() {
        mGoogleApiClient.connect();
        super.onStart();
    }


    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Without either location permission it returns without a fix. With one, it takes the cached
     * last location, or starts updates whose listener only stores each fix for a later add tap.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e("location", "onConnected at start .. ");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);

        if (mLastLocation != null) {
            Log.e("location", "lng: " + mLastLocation.getLongitude());
            Log.e("location", "lat: " + mLastLocation.getLatitude());
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            mLastLocation = location;
                        }
                    });
        }
        Log.e("location", "onConnected end .. ");
    }

    /**
     * A suspension changes no state; mLastLocation keeps its last value.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Shared by initialize, statusCheck and onConnected; createLocationRequest replaces it each
     * time.
     */
    LocationRequest mLocationRequest;

    /**
     * High accuracy with a 1000 ms interval and a 1000 ms fastest interval asks for updates about
     * once a second.
     */
    private void createLocationRequest() {

        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);

    }

    /**
     * Always logs the failure, but shows a toast only after the add button has found the client
     * disconnected. Three service errors get specific messages, and any other code is shown in a
     * generic one.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("location", "onConnectionFailed " + connectionResult);
        if (locationError) {
            if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_INVALID)
                Toast.makeText(this, "Can't get the location because The version of the Google Play services installed on this device is not authentic, You have to update Google Play Services", Toast.LENGTH_LONG).show();
            else if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_MISSING)
                Toast.makeText(this, "Can't get the location because Google Play services is missing on this device, You have to update Google Play Services", Toast.LENGTH_LONG).show();
            else if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_DISABLED)
                Toast.makeText(this, "Can't get the location because The installed version of Google Play services has been disabled on this device, You have to re-install Google Play Services", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(this, "Can't get the location because Error with code: " + connectionResult.getErrorCode() + ", please contact the admin", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Location updates go to the anonymous listeners registered in statusCheck and onConnected,
     * not to this method.
     */
    @Override
    public void onLocationChanged(Location location) {

    }
}
