package com.product.fragments;

import android.os.Bundle;
import android.support.v4.app.h;

/**
 * Every subclass inherits the e(true) call made in a(Bundle) below.
 */
public abstract class BaseFragment extends h {
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        e(true);
    }

}
