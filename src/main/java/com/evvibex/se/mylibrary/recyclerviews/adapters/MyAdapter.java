package com.evvibex.se.mylibrary.recyclerviews.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvibex.se.mylibrary.recyclerviews.viewholders.MyViewHolder;

import java.util.List;

/**
 * Base adapter that delegates view holder creation, binding and item clicks to subclasses.
 */
public abstract class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
    /**
     * getClass() gives the subclass, so log tags name the concrete adapter.
     */
    private final String TAG = getClass().getSimpleName();

    Context mContext;

    List<?> itemsList;
    int layoutId;


    public MyAdapter(List<?> itemsList, int layoutId, Context mContext) {
        // The list is kept by reference; later changes appear once the adapter is notified.
        this.itemsList = itemsList;
        this.mContext = mContext;
        this.layoutId = layoutId;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent still
        // supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        MyViewHolder vh = onItemCreateViewHolder(itemView);
        // Every holder a subclass creates gets this listener, so item clicks always reach
        // onItemClick.
        vh.setOnClickListener(new MyViewHolder.IMyViewHolderClicks() {
            @Override
            public void onClick(View caller, int position) {
                Log.i(TAG, "onClick() called position = " + position);
                onItemClick(caller, position);
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder vh, int position) {
        onItemBindViewHolder(vh, position);
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * to create custom view holder
     * @param view given view for custom view holder constructor
     * @return new custom view holder
     */
    public abstract MyViewHolder onItemCreateViewHolder(View view);

    /**
     * to bind custom view holder
     * @param vh view holder to bind
     * @param position position of the item in the list
     */
    public abstract void onItemBindViewHolder(MyViewHolder vh, int position);

    /**
     * called when an item view is clicked
     * @param v clicked view
     * @param position adapter position of the clicked item
     */
    public abstract void onItemClick(View v, int position);
}
