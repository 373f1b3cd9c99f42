/*
 * Builds a list of individual phone numbers, each stored as the selected country's dial code
 * followed by the typed digits, shown in a two-column grid. The list instance comes from
 * SelectedMembersUtils.getIndividualNumsList. New numbers go to its front and the list is written
 * back with setIndividualNumsList; tapping an item removes it from the same list in place. The
 * country starts from the code stored in Singleton and can be changed through
 * CountryPickerFragment, which calls back onCountrySelected. For isoCode IN, typing a tenth
 * character triggers the add button automatically.
 */
package com.norrorex.hierarchy.contacts;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.norrorex.bpo.R;
import com.norrorex.hierarchy.adapter.NumberAdapter;
import com.product.countries.Country;
import com.product.countries.CountryManager;
import com.product.countries.CountryPickerFragment;
import com.product.fragments.RecyclerFragment;

import common.utils.MyUtilities;
import common.utils.SelectedMembersUtils;
import common.utils.Singleton;

import java.util.ArrayList;

public class PhoneNumbersFragment extends RecyclerFragment implements CountryPickerFragment.OnCountrySelectedListener {

    private EditText amountInput, countryInput;
    private ArrayList<String> phoneNumbers;
    private NumberAdapter adapter;
    private ImageButton addButton;

    /**
     * This country supplies the dial code for every number added while it is selected.
     */
    private Country country = null;

    public static final PhoneNumbersFragment newInstance() {
        return new PhoneNumbersFragment();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // The initial country comes from the stored country code through CountryManager.
        country = CountryManager.getInstance(getContext()).findCountry(Singleton.getInstance(getContext()).getCountryCode());
        amountInput = (EditText) view.findViewById(R.id.edt_amount);
        countryInput = (EditText) view.findViewById(R.id.edt_country);
        phoneNumbers = SelectedMembersUtils.getIndividualNumsList();
        addButton = (ImageButton) view.findViewById(R.id.btn_add);


        adapter = new NumberAdapter(getActivity(), phoneNumbers);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);

        final String dialCode = country.dialCode;
        final String name = country.isoCode;

        // A country with isoCode IN and dialCode 91 is shown as "IN +91".
        countryInput.setText(name + " +" + dialCode);
    }

    @Override
    public void setupListeners(View view) {
        super.setupListeners(view);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    String number = amountInput.getText().toString();
                    if (MyUtilities.hasValue(number)) {
                        // Auto-add only applies to IN, when the field reaches 10 characters. The
                        // click clears the field, which fires this watcher again with empty text,
                        // and hasValue makes that second call do nothing.
                        if (country.isoCode.equalsIgnoreCase("IN")) {
                            if (number.length() == 10) {
                                addButton.performClick();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = amountInput.getText().toString();

                // An empty field is ignored, so a click without input adds nothing.
                if (number.equals(""))
                    return;

                // The duplicate check uses the same dial code plus digits form that is stored.
                // Example: 91 and 9876543210 are compared as "919876543210".
                if (phoneNumbers.contains(country.dialCode + number)) {
                    MyUtilities.showToast(getContext(), "Phone number already exists.");
                } else {
                    String dialCode = country.dialCode;

                    number = dialCode + number;
                    // Clearing the field happens before the add. The watcher sees the empty text
                    // and does nothing.
                    amountInput.setText("");
                    addPhoneNumber(number);
                }
            }
        });

        countryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                CountryPickerFragment editNameDialog = new CountryPickerFragment();
                // The fragment itself receives the picked country through onCountrySelected.
                editNameDialog.setOnCountrySelectedListener(PhoneNumbersFragment.this);
                editNameDialog.show(transaction, "dialog");
            }
        });

        adapter.setItemClickListener(new NumberAdapter.ItemClickListener() {
            @Override
            public void onItemClick(final View mycheckbox, int position) {
                // The item's tag holds the stored number string that is removed from the list.
                final String indNo = mycheckbox.getTag().toString().trim();

                if (indNo != null) {
                    // The entry is removed from the shared list instance in place.
                    phoneNumbers.remove("" + indNo);
                    updateEmptyState();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateEmptyState();
    }

    /**
     * Switches between the empty and content states from the list size, then redraws the grid.
     */
    public void updateEmptyState() {
        try {
            if (phoneNumbers.size() <= 0) {
                loadFrameLayout.showEmpty();
            } else {
                loadFrameLayout.showContent();
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addPhoneNumber(String number) {
        // The newest number goes first.
        phoneNumbers.add(0, number);
        // The updated list is written back to SelectedMembersUtils.
        SelectedMembersUtils.setIndividualNumsList(phoneNumbers);
        updateEmptyState();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_individual_numbers, viewGroup, false);
    }

    @Override
    public void onCountrySelected(Country country) {
        // Only numbers added after this call get the new dial code; entries already in the list
        // keep the one they were stored with.
        this.country = country;

        final String dialCode = country.dialCode;
        final String name = country.isoCode;

        countryInput.setText(name + " +" + dialCode);
    }
}
