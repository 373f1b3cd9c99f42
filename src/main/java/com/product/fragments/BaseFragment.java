package com.product.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Every subclass inherits the setHasOptionsMenu(true) call made in onCreate(Bundle) below.
 */
public abstract class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

}
