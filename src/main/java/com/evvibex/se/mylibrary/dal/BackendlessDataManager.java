/*
 * Dal implementation backed by the Backendless persistence service for one entity class. The
 * constructor binds a data store to that class and prepares one reusable query and one modal
 * progress dialog. getAllData sets the page size on the shared query, shows the dialog if asked,
 * and forwards either the current page of results or the fault text to the caller's
 * MyAsyncCallback, dismissing the dialog on both paths.
 */
package com.evvibex.se.mylibrary.dal;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.evvibex.se.mylibrary.Helpers.MyAsyncCallback;
import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.IDataStore;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.BackendlessDataQuery;

import java.util.List;

public class BackendlessDataManager<E> implements Dal<E> {

    private final String TAG = this.getClass().getSimpleName();

    private Context mContext;
    private Class<E> mClass;
    private IDataStore<E> dataStore;
    /**
     * Shared by every getAllData call, so a page size set by one call stays on the query until the
     * next call sets it again.
     */
    private BackendlessDataQuery backendlessDataQuery;
    private ProgressDialog mProgressDialog;

    public BackendlessDataManager(Context context, Class<E> myClass) {
        mContext = context;
        mClass = myClass;
        dataStore = Backendless.Persistence.of(myClass);
        backendlessDataQuery = new BackendlessDataQuery();

        // Built from the passed context, which must be able to host a dialog. It ignores outside
        // touches and back presses, so it stays up until a callback dismisses it.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void save(E dataObject, boolean showProgress, MyAsyncCallback<E> myAsyncCallback) {

    }

    @Override
    public E save(E dataObject, boolean showProgress) {
        return null;
    }

    @Override
    public E findDataById(int id, boolean showProgress) {
        return null;
    }

    @Override
    public void findDataById(int id, boolean showProgress, MyAsyncCallback<E> myAsyncCallback) {

    }

    @Override
    public E findDataById(String id, boolean showProgress) {
        return null;
    }

    @Override
    public void findDataById(String id, boolean showProgress, MyAsyncCallback<E> myAsyncCallback) {

    }

    @Override
    public List<E> getAllData(boolean showProgress, int pageSize) {
        return null;
    }

    @Override
    public void getAllData(boolean showProgress, int pageSize, final MyAsyncCallback<List<E>> myAsyncCallback) {
        if(showProgress)
            mProgressDialog.show();

        // With pageSize 100 the query asks for at most 100 records, and only that first page is
        // delivered; later pages are not requested.
        backendlessDataQuery.setPageSize(pageSize);

        dataStore.find(backendlessDataQuery, new AsyncCallback<BackendlessCollection<E>>() {
            @Override
            public void handleResponse(BackendlessCollection<E> response) {
                Log.d(TAG, "handleResponse: response size = " +response.getCurrentPage().size());
                // Only the current page of the collection is passed on, as a plain List.
                myAsyncCallback.handleResponse(response.getCurrentPage());

                if(showProgress){
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                // The fault is passed on as its string form, since MyAsyncCallback reports faults
                // as text.
                myAsyncCallback.handleFault(fault.toString());

                if(showProgress){
                    mProgressDialog.dismiss();
                }
                Log.e(TAG, fault.toString());
            }
        });

    }

    @Override
    public E update(E dataObject, boolean showProgress) {
        return null;
    }

    @Override
    public void update(E dataObject, boolean showProgress, MyAsyncCallback<E> myAsyncCallback) {

    }

    @Override
    public void delete(E dataObject, MyAsyncCallback<E> myAsyncCallback) {

    }

    @Override
    public void delete(E dataObject, boolean showProgress) {

    }
}
