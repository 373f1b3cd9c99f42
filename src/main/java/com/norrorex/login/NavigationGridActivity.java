/*
 * Base activity for grid screens whose toolbar shows a navigation icon that closes the screen.
 * onCreate sets the layout, builds the toolbar, then calls onToolbarReady and onGridReady, and
 * subclasses fill in those hooks.
 */
package com.norrorex.login;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.norrorex.bpo.R;

public class NavigationGridActivity extends android.support.v7.app.AppCompatActivity {


    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent();
        setupToolbar();
        onToolbarReady();
        onGridReady();
    }

    public void setContent() {
        setContentView(R.layout.activity_apps_home_grid_fab);
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.menu_app);
        // onNavigationReady runs while the toolbar is not yet the action bar, so a subclass can
        // change it before setSupportActionBar.
        onNavigationReady();
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With home-as-up enabled the navigation icon reports android.R.id.home, which ends the
        // activity here.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onNavigationReady() {
    }
    public void onToolbarReady() {
    }

    public void onGridReady() {
    }
}
