/*
 * Subclass constructors get their annotated views injected from the row view, and a tap anywhere
 * on the row calls the listener passed to setOnClickListener. That listener has to be set before
 * the first tap, since it is called without a null check.
 */
package com.evvibex.se.mylibrary.recyclerviews.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Base view holder that binds views with ButterKnife and forwards item clicks with the adapter position.
 */

public abstract class MyViewHolder extends RecyclerView.ViewHolder {
    Context mContext;

    IMyViewHolderClicks mListener;


    public MyViewHolder(final View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View caller) {
                // The position is read at tap time, so it reflects moves made since binding.
                mListener.onClick(caller, getAdapterPosition());
            }
        });

    }

    public void setOnClickListener(IMyViewHolderClicks mListener) {
        this.mListener = mListener;
    }

    public interface IMyViewHolderClicks {
        void onClick(View caller, int position);
    }
}
