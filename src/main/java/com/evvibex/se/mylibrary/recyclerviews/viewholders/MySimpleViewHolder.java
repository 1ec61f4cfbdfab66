package com.evvibex.se.mylibrary.recyclerviews.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds, once per holder, the views whose id names match declared fields of the item class.
 */
public class MySimpleViewHolder extends RecyclerView.ViewHolder {
    private final String TAG = getClass().getSimpleName();

    private Class mClass;

    private onItemClickListener mListener;


    /**
     * views of the item that match a declared field of the item class
     */
    private List<ViewField> viewFieldList;

    /**
     * baseview of recyclerview item
     */
    private View itemView;
    private Context mContext;

    /**
     * @param itemView inflated item view
     * @param mClass class whose declared field names are matched against view ids (by name, not by value)
     * @param mContext context to obtain identifier (R.id.*)
     */
    public MySimpleViewHolder(final View itemView, Context mContext, Class mClass) {
        super(itemView);

        this.mContext = mContext;
        this.mClass = mClass;
        ButterKnife.bind(this, itemView);


        viewFieldList = new ArrayList<>();

        this.itemView = itemView;

        // all declared fields of the item model class
        Field[] fields = mClass.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            // look up the view id whose name equals the field name
            int resId = mContext.getResources().getIdentifier(fields[i].getName(), "id", mContext.getPackageName());
            // getIdentifier returns 0 when no id of that name exists, so fields without a matching
            // id are skipped.
            if (resId != 0) {
                // findViewById can still return null when the id exists but not in this layout;
                // the adapter checks for that.
                viewFieldList.add(new ViewField(fields[i].getName(), itemView.findViewById(resId)));
            }
        }

        // The listener must be set before the first click; the adapter sets it right after
        // construction.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClick(view, getAdapterPosition());
            }
        });

    }

    public View getItemView() {
        return this.itemView;
    }

    public List<ViewField> getViewFieldList() {
        return viewFieldList;
    }

    public void setOnClickListener(onItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface onItemClickListener {
        void onClick(View caller, int position);
    }

}
