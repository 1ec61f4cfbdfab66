/*
 * Binds rows by reflection. For each view the holder paired with a field name of the item class,
 * onBindViewHolder calls the matching getter on the item and shows the result: as text in a
 * TextView, or as a Picasso load source in an ImageView. Taps travel from the holder's listener
 * through this adapter to the optional onItemClickListener, which receives the tapped item cast to
 * E. An optional OnViewItemSetup runs after each row's reflective fill, for binding the getters
 * cannot express.
 */
package com.evvibex.se.mylibrary.recyclerviews.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvibex.se.mylibrary.recyclerviews.MySimpleRecyclerView;
import com.evvibex.se.mylibrary.recyclerviews.OnViewItemSetup;
import com.evvibex.se.mylibrary.recyclerviews.viewholders.MySimpleViewHolder;
import com.evvibex.se.mylibrary.recyclerviews.viewholders.ViewField;
import com.squareup.picasso.Picasso;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class MySimpleAdapter<E> extends RecyclerView.Adapter<MySimpleViewHolder> {

    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    /**
     * Null until setOnItemClickListener is called; taps are then only logged.
     */
    private MySimpleRecyclerView.onItemClickListener<E> mListener;
    private View v;
    private List<?> itemsList;
    private int layoutId;

    /**
     * Optional hook run at the end of every bind with the item and its root view.
     */
    private OnViewItemSetup onViewItemSetup;

    public MySimpleAdapter(List<?> itemsList, int layoutId, Context mContext) {
        this.itemsList = itemsList;
        this.mContext = mContext;
        this.layoutId = layoutId;
    }

    public MySimpleAdapter(List<?> itemsList, int layoutId, Context mContext, View v) {
        this.itemsList = itemsList;
        this.mContext = mContext;
        this.layoutId = layoutId;
        this.v = v;
    }


    @Override
    public  MySimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Field-to-view matching uses the first item's class, so the list needs at least one item
        // when a holder is created. Every item is then read through getters named after that
        // class's fields.
        MySimpleViewHolder vh = new MySimpleViewHolder(itemView, mContext, itemsList.get(0).getClass());
        vh.setOnClickListener(new MySimpleViewHolder.onItemClickListener() {
                                  @Override
                                  public void onClick(View caller, int position) {
                                      Log.i(TAG, "onClick() called position = " + position);

                                      if (mListener != null) {
                                          // The position comes from the holder at tap time, and
                                          // the unchecked cast relies on the list holding E
                                          // values.
                                          mListener.onItemClick((E) itemsList.get(position));
                                      }
                                  }
                              });
        return vh;
    }

    @Override
    public void onBindViewHolder(MySimpleViewHolder holder, int position) {
        Object item = itemsList.get(position);
        int i;
        // the view holder matched the item class's declared field names to view ids; each match is filled from its getter
        List<ViewField> viewFieldList = holder.getViewFieldList();
        Log.d(TAG, "onBindViewHolder: viewList size = " + viewFieldList.size());

        for (i = 0; i < viewFieldList.size(); i++) {
            ViewField viewField = viewFieldList.get(i);
            String field = viewField.getField();
            // getter name derived from the field name, e.g. name -> getName
            String method = "get" + field.substring(0, 1).toUpperCase() + field.substring(1);
            Log.d(TAG, "onBindViewHolder: field = " + field);
            Log.d(TAG, "onBindViewHolder: methodName = " + method);

            View itemView = viewField.getView();
            // findViewById yields null when the id exists in resources but not in this layout;
            // such fields are skipped.
            if (itemView != null) {
                Log.d(TAG, "onBindViewHolder: view instance of = " + itemView.getClass().getSimpleName());
                try {
                    // Concatenating with an empty string turns any getter result into its string
                    // form, so an Integer 5 shows as 5 and a null value as the text null.
                    if (itemView instanceof TextView || itemView instanceof AppCompatTextView) {
                        ((TextView) itemView).setText("" + item.getClass().getMethod(method).invoke(item));
                    } else if (itemView instanceof ImageView) {
                        // The getter result, turned into a string, is the load source passed to
                        // Picasso.
                        Picasso.with(mContext).load(item.getClass().getMethod(method).invoke(item) + "").into((ImageView) itemView);
                    } else if (itemView instanceof RecyclerView) {

                    }
                } catch (IllegalAccessException e) {
                    // A missing or failing getter only prints a stack trace; that view keeps its
                    // previous content and the remaining fields are still bound.
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs after the reflective fill, so values set here replace those written above.
        if (onViewItemSetup != null) {
            onViewItemSetup.onViewItemSetup(item, holder.getItemView());
        }
    }



    public void setOnItemClickListener(MySimpleRecyclerView.onItemClickListener<E> mListener) {
        this.mListener = mListener;
    }

    public void setOnViewItemSetup(OnViewItemSetup onViewItemSetup) {
        this.onViewItemSetup = onViewItemSetup;
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * Only swaps the list the adapter reads; no notify method is called here.
     */
    public void setItemsList(List<?> itemsList) {
        this.itemsList = itemsList;
    }
}
