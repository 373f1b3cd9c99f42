/*
 * Shows one fragment in R.id.container chosen by the integer "type" extra: 5 gives
 * ReminderFragment and AppTypes.APP_FIELDFORCE gives RubricsFragment, with 5 tested first.
 * showFragment runs on every onCreate, so after recreation replace swaps a new instance in over
 * any restored fragment.
 */
package common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.norrorex.bpo.R;

import common.ui.fragments.ReminderFragment;
import common.utils.AppTypes;
import screening.ui.details.RubricsFragment;

public class GenericActivity extends AppCompatActivity {
    private GenericActivity self;
    private int type;
    private Fragment fragment;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_remainder_activity);
        self = this;

        try {
            extras = getIntent().getExtras();
            if (extras != null) {
                type = extras.getInt("type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showFragment();
    }

    private void showFragment() {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (this.type == 5) {
                fragment = new ReminderFragment();
                ft.replace(R.id.container, fragment);
            } else if (this.type == AppTypes.APP_FIELDFORCE) {
                fragment = new RubricsFragment();
                ft.replace(R.id.container, fragment);
            }
            // Committed even when no branch matched, as for 0 when the extra is missing; an empty
            // transaction leaves the container as laid out.
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
