package co.weldatec.realmsearchview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.RealmViewHolder;

import java.lang.reflect.ParameterizedType;

/**
 * A RecyclerView adapter over the stored objects of one model class, narrowed by filter(String)
 * to those whose filterKey field contains the text, ignoring case. The model class is the first
 * type argument the concrete adapter gives this class.
 */
public abstract class RealmSearchAdapter<T extends RealmObject, VH extends RealmViewHolder>
        extends RecyclerView.Adapter<RealmViewHolder> {

    /** The rows shown, live; filter replaces them. */
    protected RealmResults<T> realmResults;

    private final Realm realm;
    private final String filterKey;
    private final Class<T> clazz;

    @SuppressWarnings("unchecked")
    public RealmSearchAdapter(Context context, Realm realm, String filterKey) {
        this.realm = realm;
        this.filterKey = filterKey;
        clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        realmResults = realm.where(clazz).findAll();
    }

    public abstract VH onCreateRealmViewHolder(ViewGroup viewGroup, int viewType);

    public abstract void onBindRealmViewHolder(VH viewHolder, int position);

    /** Casts a holder made by onCreateRealmViewHolder back to its own type. */
    public abstract VH convertViewHolder(RealmViewHolder viewHolder);

    /** Shows only the rows whose filterKey field contains text, ignoring case ("" shows all). */
    public void filter(String text) {
        realmResults = realm.where(clazz).contains(filterKey, text, false).findAll();
        notifyDataSetChanged();
    }

    @Override
    public RealmViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return onCreateRealmViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RealmViewHolder viewHolder, int position) {
        onBindRealmViewHolder(convertViewHolder(viewHolder), position);
    }

    @Override
    public int getItemCount() {
        return realmResults.size();
    }
}
