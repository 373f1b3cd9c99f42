/*
 * Base activity that fixes the order of screen setup: content layout, toolbar, then the
 * onExtrasLoaded and onViewsReady hooks. Subclasses override these hooks instead of onCreate.
 */
package com.norrorex.login;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.norrorex.bpo.R;

public class GridBaseActivity extends android.support.v7.app.AppCompatActivity {


    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent();
        setupToolbar();
        onExtrasLoaded();
        onViewsReady();
    }

    public void setContent() {
        setContentView(R.layout.activity_apps_home_grid_fab);
    }

    public void setupToolbar() {
        // onToolbarInit runs before the toolbar becomes the support action bar, so a subclass can
        // style it first. A layout from an overridden setContent must still contain R.id.toolbar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        onToolbarInit();
        setSupportActionBar(toolbar);
        getSupportActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onToolbarInit() {
    }
    public void onViewsReady() {
    }

    public void onExtrasLoaded() {
    }
}
