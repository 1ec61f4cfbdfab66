/*
 * Stores an ordered list of strings per class in the default SharedPreferences, under keys built
 * from the class's simple name. It also checks network state, logs object fields through their
 * getters, reads streams into text, and checks and requests runtime permissions. addItem appends
 * by reading the stored size, writing the item at that index and storing size plus one.
 * getListSize, getItem and getItemsList read those same keys back, so each item string lives at an
 * index below the stored size.
 */
package com.evvibex.se.mylibrary.Helpers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.evvibex.se.mylibrary.dal.BackendlessDataManager;
import com.evvibex.se.mylibrary.dal.Dal;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyLibraryHelper
{

    /**
     * Every list helper goes through this default preferences file, so the keys written by addItem
     * are the ones the readers find.
     */
    public static SharedPreferences getSharedPreferences(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    //Returns the list size
    public <E> int getListSize(Context context, Class<E> type)
    {

        SharedPreferences sharedPreferences = getSharedPreferences(context);

        //addItem method uses this key for putting the list size in the shared preferences. We use it here to read the value from SP
        final String KEY_SIZE = type.getSimpleName() + "_list_size";

        // For type String the key is "String_list_size"; an absent key gives 0, so a class that
        // has never had an item reads as an empty list.
        return sharedPreferences.getInt(KEY_SIZE, 0);
    }

    //returns an item at the specified index
    public <E> String getItem(Context context, Class<E> type, int index)
    {

        SharedPreferences sharedPreferences = getSharedPreferences(context);

        //addItem method uses this key for putting the item in the shared preferences. We use it here to read the value from SP
        final String KEY_ITEM = type.getSimpleName() + "_item" + index;

        // An index with nothing stored returns "" rather than null.
        return sharedPreferences.getString(KEY_ITEM, "");
    }

    //Returns a list of items from the SharedPreferences
    public <E> List<String> getItemsList(Context context, Class<E> type)
    {

        // The size is read once, and indices 0 to size-1 are fetched one by one; a size of 0 gives
        // an empty list.
        int size = getListSize(context, type);
        List<String> list = new ArrayList<>();

        for (int i = 0; i < size; i++)
        {
            list.add(getItem(context, type, i));
        }

        return list;
    }

    public <E> void addItem(Context context, Class<E> type, String objectId)
    {

        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The current size is the next free slot: with size 2 the value is written to "X_item2"
        // and the size becomes 3. Both writes go through one editor, and commit() writes
        // synchronously, so a read right after this call sees the new item.
        int index = getListSize(context, type);
        final String KEY = type.getSimpleName() + "_item" + index;

        editor.putString(KEY, objectId);
        editor.putInt(type.getSimpleName() + "_list_size", index + 1);
        editor.commit();
    }

    //Instantiate into BackendlessDataManager
    public static <E> Dal<E> createDal(Context context,Class<E> type)
    {
        // Callers get the Dal interface; the concrete BackendlessDataManager is chosen only here.
        return new BackendlessDataManager<>(context,type);
    }

    //Check Internet availability
    public static boolean isOnline(Context context)
    {
        ConnectivityManager cm =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network this is null, and the method returns false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    public static void printObjectState(Object object,String tag)
    {
        Class c = object.getClass();

        // getDeclaredFields covers only fields declared in the object's own class, not inherited
        // ones.
        Field[] fields = c.getDeclaredFields();

        for (int i = 0; i < fields.length; i++)
        {
            Field field = fields[i];

            // A getter name is built from the field name: field "name" becomes "getName". A field
            // without a matching public no-argument getter raises NoSuchMethodException, which is
            // printed, and the loop moves to the next field.
            String getterName = "get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);

            try
            {
                Object value = c.getMethod(getterName).invoke(object);

                //Skip printing ArrayList
                if (value instanceof ArrayList)
                {
                    continue;
                }

                String propName = field.getName();

                String printLine = propName + " : " + c.getMethod(getterName).invoke(object);

                //Fields left unset are null. Don't print those.
                if (value != null)
                {
                    Log.d(tag,printLine);
                }
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
    }

    //Reads the whole stream into a string, line by line
    public static String getStringFromInputStream(InputStream in)
    {
        BufferedInputStream inputStream = new BufferedInputStream(in);
        // Each line gets "\n" appended, so "\r\n" endings become "\n" and the result ends with a
        // newline. If an IOException occurs, the text read up to that point is returned.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                stringBuilder.append(line + "\n");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    //Checks whether each permission has already been granted by the user
    @TargetApi(23)
    public static HashMap<String,Boolean> checkPermissions(Context context,String[] perms)
    {
        HashMap<String,Boolean> permissionStatus = new HashMap<>();

        for(int i =0; i < perms.length; i++)
        {
            // The map is keyed by permission name, so a name passed twice gives one entry.
            boolean hasPerm = ContextCompat.checkSelfPermission(context, perms[i]) == PackageManager.PERMISSION_GRANTED;

            permissionStatus.put(perms[i],hasPerm);
        }

        return permissionStatus;
    }

    //Shows request permission message
    @TargetApi(23)
    public static void showRequestPermissionMessage(Context context, HashMap<String,Boolean> permissionStatus)
    {
        // HashMap key order is undefined, so dialogs appear in no fixed order. Each denied
        // permission whose rationale should be shown opens its own dialog. The context must be an
        // Activity, or the cast throws ClassCastException.
        String[] perms = permissionStatus.keySet().toArray(new String[0]);

        for(int i = 0; i < perms.length; i++)
        {
            if(!permissionStatus.get(perms[i]))
            {
                if(((Activity) context).shouldShowRequestPermissionRationale(perms[i]))
                {
                    new AlertDialog.Builder(context).setMessage("The app uses GPS to track you during tawaf \n So Location permission is necessary").show();
                }
            }
        }
    }

    //Requests permission
    public static void requestPermissions(Context context, String[] perms, final int requestCode)
    {
        // The grant results go to the Activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions((Activity) context, perms, requestCode);
    }
}
