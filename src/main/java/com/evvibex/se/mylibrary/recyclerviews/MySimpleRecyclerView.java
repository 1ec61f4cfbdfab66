/*
 * Binds a RecyclerView to a MySimpleAdapter for one entity class, finding both the item layout and
 * the RecyclerView by a naming convention built from that class's lowercased simple name. Data
 * comes either from loadThisData or from loadFromDal, which builds a Dal and fetches up to 100
 * records. Both paths optionally pass the records through a ListableActivity to get the list
 * actually shown, then display stores it and reloadDataList pushes it into the adapter. reload
 * repeats the Dal fetch, but only after loadFromDal has created the Dal.
 */
package com.evvibex.se.mylibrary.recyclerviews;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.evvibex.se.mylibrary.Helpers.MyAsyncCallback;
import com.evvibex.se.mylibrary.Helpers.MyLibraryHelper;
import com.evvibex.se.mylibrary.activity.ListableActivity;
import com.evvibex.se.mylibrary.dal.Dal;
import com.evvibex.se.mylibrary.recyclerviews.adapters.MySimpleAdapter;

import java.util.List;

public class MySimpleRecyclerView<E> {

    private final String TAG = this.getClass().getSimpleName();

    private Context mContext;
    private Class mClass;
    private int layoutId;
    /**
     * Holds the list last shown, which may be the view list returned by the ListableActivity
     * rather than the raw records.
     */
    private List<?> mDataList;

    private MySimpleAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    private onItemClickListener<E> mListener;

    private Dal<E> mDal;
    private ListableActivity listableActivity;

    public MySimpleRecyclerView(Context context, Class<E> myClass, ListableActivity listableActivity) {
        mContext = context;
        mClass = myClass;
        // For a class named Product this looks up the layout product_item. getIdentifier returns 0
        // when no such layout exists.
        layoutId = mContext.getResources().getIdentifier(mClass.getSimpleName().toLowerCase() + "_item", "layout", mContext.getPackageName());
        Log.d(TAG, "MySimpleRecyclerView: layoutId = " + layoutId);
        this.listableActivity = listableActivity;
        setAdapter(new MySimpleAdapter(mDataList, layoutId, mContext));


        // Must run before setLayoutManager, which calls straight into the RecyclerView found here.
        setRecyclerView(mContext);       // any activity
        setLayoutManager(new LinearLayoutManager(context));
    }

    //if we want to work with fragment
    public MySimpleRecyclerView(Context mContext, Class<E> myClass, ListableActivity listableActivity, View rootView) {
        this.mContext = mContext;
        mClass = myClass;
        layoutId = this.mContext.getResources().getIdentifier(mClass.getSimpleName().toLowerCase() + "_item", "layout", this.mContext.getPackageName());
        this.listableActivity = listableActivity;
        setAdapter(new MySimpleAdapter(mDataList, layoutId, mContext));


        // Searches inside rootView instead of the activity's window, as a fragment needs.
        setRecyclerView(mContext, rootView);    // to get the id from a view like preference fragment activity
        setLayoutManager(new LinearLayoutManager(mContext));
    }

    public void setRecyclerView(Context context) {
        mRecyclerView = getRecyclerView(context);
    }

    public void setRecyclerView(Context context, View parentView) {
        mRecyclerView = getRecyclerView(context, parentView);
    }


    /**
     * list must not be null, since its size is logged before it is stored.
     */
    public void display(List<?> list) {
        Log.d(TAG, "display: mDataList size = " + list.size());
        mDataList = list;
        reloadDataList(mDataList);
    }

    private void setAdapter(MySimpleAdapter adapter) {
        mAdapter = adapter;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(layoutManager);
    }


    public void reloadDataList(List<?> dataList) {
        mAdapter.setItemsList(dataList);
        Log.d(TAG, "reloadDataList: mDataList size = " + dataList.size());
        // The adapter is set on the RecyclerView again on every reload, after its item list has
        // been replaced.
        mRecyclerView.setAdapter(mAdapter);
        Log.d(TAG, "reloadDataList: mAdapter.getItemCount() = " + mAdapter.getItemCount());
    }


    public void setOnItemClickListener(onItemClickListener<E> listener) {

        mListener = listener;
        // Goes straight to the adapter built in the constructor, which is the only place the
        // adapter is assigned.
        mAdapter.setOnItemClickListener(mListener);
    }


    /**
     * Creates the Dal through MyLibraryHelper and requests 100 records with progress shown. The
     * response is displayed when it arrives, and the Dal is kept so reload can repeat the query.
     */
    public void loadFromDal(Class<E> clazz) {

//      get dal
        mDal = MyLibraryHelper.createDal(mContext, clazz);

        // get All data
        mDal.getAllData(true, 100, new MyAsyncCallback<List<E>>() {

            @Override
            public void handleResponse(List<E> response) {
                Log.d(TAG, "handleResponse: response size = " + response.size());
                // Without a ListableActivity the records are shown as they are.
                if (listableActivity == null)
                    display(response);
                else {
                    display(listableActivity.getViewDataList(response));
                }

            }

            @Override
            public void handleFault(String fault) {

            }
        });
    }

    public void loadThisData(List<E> list) {
        //------- we get the full set of data (not view)
        if (listableActivity == null)
            display(list);
        else {
            display(listableActivity.getViewDataList(list));    //we send full set and the called list will return the view set
        }
    }

    ///------------reloading-----------
    public void reload() {
        // Does nothing until loadFromDal has assigned a Dal.
        if (mDal == null) return;
        mDal.getAllData(true, 100, new MyAsyncCallback<List<E>>() {      //Callback

            @Override
            public void handleResponse(List<E> response) {
                // With a ListableActivity, the full records are converted to the view list, as in
                // loadFromDal.
                reloadDataList(listableActivity == null ? response : listableActivity.getViewDataList(response));
            }

            @Override
            public void handleFault(String fault) {

            }
        });
    }

    public MySimpleAdapter getAdapter() {
        return mAdapter;
    }

    private RecyclerView getRecyclerView(Context context) {   //to get the id from any Activity
        // For a class named Product this resolves the id product_recyclerview. context must be an
        // Activity whose content view is already set, since it is cast before findViewById.
        int id = context.getResources().getIdentifier(mClass.getSimpleName().toLowerCase() + "_recyclerview", "id", context.getPackageName());
        Log.d(TAG, "getRecyclerView: " + mClass.getSimpleName().toLowerCase() + "_recyclerview");
        return ((Activity) context).findViewById(id);
    }

    private RecyclerView getRecyclerView(Context context, View parentView) {  //to get the id from a View like preference fragment activity
        int id = context.getResources().getIdentifier(mClass.getSimpleName().toLowerCase() + "_recyclerview", "id", context.getPackageName());
        Log.d(TAG, "getRecyclerView: " + mClass.getSimpleName().toLowerCase() + "_recyclerview");
        // Same id convention, but the search runs under parentView.
        return parentView.findViewById(id);
    }

    /**
     * Receives the clicked item, typed by the entity class E.
     */
    public interface onItemClickListener<E> {
        public void onItemClick(E obj);
    }
}
