/*
 * Dialog that lists every country with its dial code, filters the list by name as the user types,
 * and reports the tapped country to a listener before closing. onCreateView copies the
 * CountryManager list twice. allCountries stays complete as the search source, while countries is
 * the very list object the adapter displays, so filtering rewrites it in place and then notifies
 * the adapter. A custom layout manager shows the fast scroller only when the items do not all fit
 * on screen, and the adapter supplies each row's first name letter as the section label.
 */
package com.product.countries;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.product.views.LoadFrameLayout;
import com.product.views.RecyclerViewFastScroller;

import common.utils.MyUtilities;

import java.util.ArrayList;
import java.util.List;

public class CountryPickerFragment extends DialogFragment {
    public LoadFrameLayout loadFrameLayout;
    public OnCountrySelectedListener listener;
    public CountryManager countryManager;
    public RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter; changing it without calling notifyDataSetChanged
     * leaves the RecyclerView out of sync.
     */
    protected ArrayList<Country> countries;
    /**
     * Unfiltered copy that filterCountries always searches, so narrowing or widening a query never
     * loses countries.
     */
    protected ArrayList<Country> allCountries;
    private Context context;
    private CountryAdapter adapter;
    private RecyclerViewFastScroller fastScroller;
    private EditText searchEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns null when the fragment is shown embedded rather than as a dialog,
        // and the resize is then skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
        this.listener = listener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // With a null root, the layout's own root size is ignored; onStart() sets the dialog window size
        // instead.
        View view = inflater.inflate(R.layout.fragment_country_codes_picker, null, false);
        context = getContext();
        fastScroller = (RecyclerViewFastScroller) view.findViewById(R.id.fastscroller);
        loadFrameLayout = (LoadFrameLayout) view.findViewById(R.id.loadFrameLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        searchEditText = (EditText) view.findViewById(R.id.edt_search);

        // Copies of the manager's list are taken so that filtering never alters CountryManager's
        // own list.
        countryManager = CountryManager.getInstance(getContext());
        allCountries = new ArrayList<>();
        allCountries.addAll(countryManager.getCountries());
        countries = new ArrayList<>();
        countries.addAll(countryManager.getCountries());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new CountryAdapter(getActivity(), countries);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        loadFrameLayout.showContentView();
        // This second layout manager replaces the plain one set above and adds the fast-scroller
        // visibility rule.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            /**
             * <p>This determines the fastscroller visibility
             */
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                // Only a layout pass that starts at the top decides visibility; other passes leave
                // it as it is, except for the empty case below.
                int firstVisibleItemPosition = findFirstVisibleItemPosition();
                if (firstVisibleItemPosition != 0) {
                    // this avoids trying to handle un-needed calls
                    if (firstVisibleItemPosition == -1)
                    //not initialized, or no items shown, so hide fast-scroller
                        fastScroller.setVisibility(View.GONE);
                    return;
                }
                int lastVisibleItemPosition = findLastVisibleItemPosition();
                // Example: with 200 countries and positions 0 to 9 visible, itemsShown is 10 and
                // 200 > 10 shows the scroller. A filter that leaves 3 countries, all visible as 0
                // to 2, gives 3 > 3, which is false, so the scroller is hidden.
                int itemsShown = lastVisibleItemPosition - firstVisibleItemPosition + 1;

                //if there aren't enough child views to scroll, hide the fast-scroller
                fastScroller.setVisibility(adapter.getItemCount() > itemsShown ? View.VISIBLE : View.GONE);
            }
        });
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViews(R.layout.recycler_view_fast_scroller__fast_scroller,
                R.id.fastscroller_bubble,
                R.id.fastscroller_handle);
        adapter.setOnItemClickListener(new CountryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tag is the Country bound to this row in onBindViewHolder; the position
                // argument is not used.
                Country country = (Country) view.getTag();
                if (listener != null) {
                    listener.onCountrySelected(country);
                }
                // The listener is notified before dismiss() is called.
                dismiss();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = searchEditText.getText().toString();
                // Text with no value restores the full list from the manager; any other text is
                // filtered by name.
                if (!MyUtilities.hasValue(name)) {
                    countries.clear();
                    countries.addAll(countryManager.getCountries());
                    adapter.notifyDataSetChanged();
                } else {
                    filterCountries(name);

                }
            }
        });
        // requestFeature must run before the dialog's content is set, and DialogFragment sets it
        // only after onCreateView returns, so removing the title here is still allowed.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    /**
     * Keeps every country in allCountries whose name contains the query, ignoring case, in the
     * original order, then replaces the displayed list in place. Example: "an" matches "Canada"
     * and "France" but not "Peru".
     */
    void filterCountries(String strName) {
        List<Country> countryList = new ArrayList<>();
        for (Country country : allCountries) {
            String name = country.name;
            strName = strName.toLowerCase();
            if (name.toLowerCase().contains(strName)) {
                countryList.add(country);
            }
        }
        // Clearing and refilling keeps the adapter's list reference valid; assigning a new list to
        // the field would leave the adapter showing the old one.
        countries.clear();
        countries.addAll(countryList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Custom RecyclerView Adapter
     */
    static class CountryAdapter extends RecyclerView.Adapter implements RecyclerViewFastScroller.SectionNameProvider {

        public CountryManager countryManager;
        private final int viewTypeItem = 1;
        private final int viewTypeHeader = 0;
        private Activity activity;
        private OnItemClickListener listener;
        private ArrayList<Country> countries;
        private LayoutInflater inflater = null;

        public CountryAdapter(Activity activity, ArrayList<Country> countries) {
            this.activity = activity;
            this.countries = countries;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            countryManager = CountryManager.getInstance(activity);
        }

        @Override
        public int getItemCount() {
            return countries.size();
        }

        /**
         * A null entry reports type 0 and a real country type 1; onCreateViewHolder inflates the
         * same item layout for both.
         */
        @Override
        public int getItemViewType(int position) {
            if (countries.get(position) == null) {
                return viewTypeHeader;
            } else {
                return viewTypeItem;
            }
        }

        /**
         * Returns the first character of the country's name as the section label; an empty name or
         * a null entry throws inside the try and yields "-" instead.
         */
        @Override
        public String getSectionName(int position) {
            try {
                return Character.toString(countries.get(position).name.charAt(0));
            } catch (Exception e) {
                e.printStackTrace();
                return "-";
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                // Any exception here, such as a null entry or a holder of another class, is
                // printed, and the recycled row's views are left as they were.
                Country country = countries.get(position);
                final CountryViewHolder viewHolder = (CountryViewHolder) holder;

                viewHolder.nameView.setText("" + country.name);
                // Example: a dialCode of "44" is shown as "+44".
                viewHolder.codeView.setText("+" + country.dialCode);

                viewHolder.flagView.setVisibility(View.GONE);
                // The tag carries the Country to the fragment's click handler, which reads it back
                // with getTag.
                viewHolder.itemView.setTag(country);
                // This listener replaces the one the holder registered on the same view in its
                // constructor; both forward the view with position 0.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(view, 0);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, so header and item positions share one layout and one holder
            // class.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_country_list_item, parent, false);
            CountryViewHolder holder = new CountryViewHolder(view);
            return holder;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        /**
         * view holder class
         */
        public class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView flagView;
            private TextView nameView;
            private TextView codeView;
            private View itemView;

            public CountryViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                // get views
                flagView = (ImageView) itemView.findViewById(R.id.img);
                nameView = (TextView) itemView.findViewById(R.id.tv_country_name);
                codeView = (TextView) itemView.findViewById(R.id.tv_country_code);
                // Registers the holder itself as the click handler, and onBindViewHolder replaces
                // it on each bind.
                this.itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, 0);
                }
            }
        }


    }


    /**
     * Implemented by the caller to receive the chosen Country; it is called before the dialog
     * dismisses.
     */
    public interface OnCountrySelectedListener {
        void onCountrySelected(Country country);
    }
}
