package com.norrorex.login;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.norrorex.bpo.R;

/**
 * Screen with the layout's R.id.toolbar as its action bar.
 */
public class BaseActivity extends AppCompatActivity {

    public Toolbar toolbar;

    /**
     * Call after setContentView. The toolbar shows the title, the subtitle and an Up arrow.
     */
    public void setupToolbar(String title, String subtitle) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setSubtitle(subtitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
