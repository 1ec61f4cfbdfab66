/*
 * Stand-in for realm-recyclerview (io.realm.RealmViewHolder; the library is not served by any
 * repository this build reaches). Only what the realm-searchview adapters call.
 */
package io.realm;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The view holder base class of RealmSearchAdapter rows.
 */
public class RealmViewHolder extends RecyclerView.ViewHolder {

    public RealmViewHolder(View itemView) {
        super(itemView);
    }
}
