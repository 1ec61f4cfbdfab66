/*
 * Joins a search field and a vertical list so that typing narrows a RealmSearchAdapter's rows. The
 * constructor inflates the layout into this view, finds both children by id and gives the list a
 * linear layout manager. After that, the text watcher calls filter on whatever adapter is stored
 * after every edit. The adapter field is the only state the watcher and setAdapter share, so the
 * two may happen in either order.
 */
package co.weldatec.realmsearchview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A search field above a list: text typed into the field filters the RealmSearchAdapter set with
 * setAdapter.
 */
public class RealmSearchView extends LinearLayout {

    private EditText searchBar;
    private RecyclerView realmRecyclerView;
    private RealmSearchAdapter adapter;

    public RealmSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.realm_search_view, this);
        searchBar = findViewById(R.id.search_bar);
        realmRecyclerView = findViewById(R.id.realm_recycler_view);
        realmRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before setAdapter change only the field; setAdapter applies them
                // later.
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }
        });
    }

    /** Shows the adapter's rows, filtered by any text already typed. */
    public void setAdapter(RealmSearchAdapter adapter) {
        this.adapter = adapter;
        realmRecyclerView.setAdapter(adapter);
        // Without this call, the list would show the adapter's unfiltered findAll rows until the
        // next edit.
        adapter.filter(searchBar.getText().toString());
    }
}
