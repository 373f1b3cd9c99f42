package com.norrorex.hierarchy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.norrorex.bpo.R;
import com.norrorex.hierarchy.contacts.EmployeeListFragment;

import common.callbacks.ResultListener;
import common.db.tables.HierarchyEmployeT;

/**
 * Member picker: hosts the employee list (with its search and refresh menu). A row tap reaches
 * onResult with code 2 and is handed to onEmployeeChosen, which each picker decides.
 */
public abstract class SelectMemberActivity extends AppCompatActivity implements ResultListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select Member");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, EmployeeListFragment.newInstance()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_member, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(Object result, int formId) {
        if (formId == 2 && result instanceof HierarchyEmployeT) {
            onEmployeeChosen((HierarchyEmployeT) result);
        }
    }

    public abstract void onEmployeeChosen(HierarchyEmployeT employee);
}
