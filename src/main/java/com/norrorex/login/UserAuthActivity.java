/*
 * Hosts the blocked-access screens and chooses what to show from the type extra.
 */
package com.norrorex.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norrorex.bpo.R;

public class UserAuthActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Stays 2 when the intent has no extras; a bundle without a type entry gives 0 from getInt.
     */
    public int authType=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_auth);
        try{
            Bundle bundle = getIntent().getExtras();
            if(bundle!=null){
                authType = bundle.getInt("type");
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Only types 1 and 3 place AccessDeniedFragment in the frame, and that fragment reads
            // authType back from this activity. Any other type leaves the frame empty.
            if(authType==1||authType==3) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.framelayout,new AccessDeniedFragment());
                transaction.commit();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
