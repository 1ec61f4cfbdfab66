/*
 * Keeps the signed-in user's session and current site in the default SharedPreferences and turns
 * them back into a User. login or changeSite write the keys that getUser reads; logout removes
 * them and resets the disaster code. Every write uses commit(), so a read right after sees the new
 * values. It also builds the card JSON for a patient request and posts card arrays to the API with
 * the user's access token.
 */
package com.velvimex.ct.farz.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evvibex.se.mylibrary.Helpers.HttpRequestJSON;
import com.velvimex.ct.farz.model.Site;
import com.velvimex.ct.farz.model.User;
import com.velvimex.ct.farz.model.rest.request.NewPatientRequest;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Helper {

    private static final String TAG = "Helper";

    /**
     * Returns an empty string, not null, when the package lookup throws.
     */
    public static String getAppVersionName(final Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The user's site must be non-null. The password is not kept; the access token stands for it.
     * commit() writes synchronously, so getUser sees these values as soon as this returns.
     */
    public static void login(User user, Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", user.getUsername());
        editor.putInt("user_id", user.getId());
        editor.putString("access_token", user.getAccessToken());
        editor.putInt("site_id", user.getSite().getId());
        editor.putString("site_name", user.getSite().getName());
        editor.putString("site_group", user.getSite().getGroup());
        editor.commit();
    }

    /**
     * Only the three site keys change; user name, id and token stay, so getUser then returns the
     * same user with the new site.
     */
    public static void changeSite(Context context,String siteGroup,String siteName,int siteId){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("site_id", siteId);
        editor.putString("site_name", siteName);
        editor.putString("site_group", siteGroup);
        editor.commit();
    }

    public static void logout(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("username");
        // The password key is removed too, so a later getUser falls back to its empty default for
        // it.
        editor.remove("password");
        editor.remove("user_id");
        editor.remove("access_token");
        editor.remove("site_id");
        editor.remove("site_name");
        editor.remove("site_group");
        editor.commit();
        // Logging out also resets the disaster code, so the next session starts without one.
        clearDisasterCode(context);
    }

    public static void clearDisasterCode(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clears by writing the values -1, "-1" and an empty name instead of removing the keys, so
        // readers get these values rather than their own defaults.
        editor.putLong("remember_time", -1);
        editor.putString("disaster_code", "-1");
        editor.putString("disaster_name", "");
        editor.commit();
    }

    public static User getUser(Context context) {
        User user = new User();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored username is the sign of a signed-in user; without one this returns null, so
        // callers must check before use.
        if (sharedPreferences.getString("username", null) == null)
            return null;
        user.setUsername(sharedPreferences.getString("username", null));
        user.setPassword(sharedPreferences.getString("password", ""));
        user.setId(sharedPreferences.getInt("user_id", -1));
        user.setAccessToken(sharedPreferences.getString("access_token", ""));

        Site site = new Site();
        // A missing site id reads as -2, which differs from the -1 used for a missing user id.
        site.setId(sharedPreferences.getInt("site_id", -2));
        site.setName(sharedPreferences.getString("site_name", ""));
        site.setGroup(sharedPreferences.getString("site_group", ""));
        user.setSite(site);
        return user;
    }

    /**
     * Posts the cards as one JSON string in the "cards" parameter to the card/scan endpoint with
     * the given token. The response is only logged and nothing is returned, so a caller cannot
     * tell whether the post worked.
     */
    public static void sendCard(JSONArray cards, String accessToken) {
        HttpRequestJSON mHttpRequestJSON = new HttpRequestJSON();
        mHttpRequestJSON.setAccessToken(accessToken);
        HashMap<String, String> paramList = new HashMap<>();
        paramList.put("cards", cards.toString());
        JSONObject json = mHttpRequestJSON.makeHttpRequest(Constants.BASE_URL + "card/scan",
                "POST", paramList);

        if (json != null) {
            Log.d(TAG, "doInBackground: " + json.toString());
        }
    }
    /**
     * Wraps one request in a one-element array, the shape that sendCard posts.
     */
    public static JSONArray getJsonOfPatientRequest(NewPatientRequest request){
        JSONArray cards = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            // Concatenating with "" sends the card number as a string.
            json.put("card_no", "" + request.getCardNo());
            json.put("card_color", request.getCard_color());
            json.put("location_id", request.getLocationId());
            json.put("lat", request.getLat());
            json.put("lng", request.getLng());
            json.put("location_type", request.getLocationType());
            json.put("date", request.getDate());
            json.put("gender", request.getGender());
            json.put("disaster_code", request.getDisaster_code());
            cards.put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cards;
    }

}
