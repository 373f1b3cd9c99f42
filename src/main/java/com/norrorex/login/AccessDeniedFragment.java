/*
 * Shows a blocked screen for the auth type set by UserAuthActivity and lets the user retry or
 * uninstall the app. The reset button posts the user info to one of two server endpoints, chosen
 * by authType. onResponse stores the reply: user records when requestId is 1, otherwise a fresh
 * set of user apps. After a successful store it relaunches this app's own package and closes the
 * host activity.
 */
package com.norrorex.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.norrorex.bpo.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.UserAppsT;
import common.db.tables.UserT;
import common.services.JsonRequestBuilder2;
import common.services.ServerRequestTask;
import common.services.ServerUrls;
import common.utils.DeviceUtils;
import common.utils.DialogUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

import org.json.JSONArray;

/**
 * Shows the access denied or service locked screen
 */
public class AccessDeniedFragment extends Fragment implements

        ResponseListener {
    /**
     * Copied from the host UserAuthActivity when the view is built. 1 selects the access-denied
     * image and request; every other value selects the service-locked ones.
     */
    private int authType;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        try {
            // The cast requires the host to be UserAuthActivity; with any other host the exception
            // is caught below and neither button gets a listener.
            UserAuthActivity act = (UserAuthActivity) getActivity();
            ImageView img = (ImageView) view.findViewById(R.id.img);
            authType = act.authType;
            if(authType == 1){
                img.setImageResource(R.drawable.accessdenied);
            }else{
                img.setImageResource(R.drawable.servicelocked);
            }
            Button reset = (Button) view.findViewById(R.id.btn_reset);
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JsonRequestBuilder2 builder = new JsonRequestBuilder2(getContext());
                    if(authType == 1) {
                        // authType goes in as the last argument. onResponse treats requestId 1 as
                        // a list of users and anything else as a list of user apps.
                        ServerRequestTask.newInstance().run(getActivity(), ServerUrls.userStatusUrl, builder.buildUserInfo(), false, AccessDeniedFragment.this, null, authType);
                    }else{
                        ServerRequestTask.newInstance().run(getActivity(), ServerUrls.accountAppsUrl, builder.buildUserInfo(), false, AccessDeniedFragment.this, null, authType);
                    }
                }
            });
            Button uninstall = (Button) view.findViewById(R.id.btn_uninstall);
            uninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks the device to uninstall this app itself, by the package name of the
                    // running context.
                    DeviceUtils.getInstance(getContext()).unInstallApplication(getContext().getPackageName());

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_acces_denied, container, false);
    }

    @Override
    public void onResponse(ServiceResponse serviceResponse, int requestId) {
        // A success only shows the server message and goes on to store the payload; a non-null
        // failure shows the message in a dialog and stops here.
        if (serviceResponse != null && serviceResponse.isSuccess()) {
            MyUtilities.showToast(getContext(), serviceResponse.getMessage());
        } else if (serviceResponse != null) {
            DialogUtils.getInstance(getActivity()).showDailog("Alert", serviceResponse.getMessage());
            return;
        }
        try {
            // Lenient parsing accepts slightly malformed JSON, and the same Gson maps every array
            // element onto a table row class.
            Gson gson = new GsonBuilder().setLenient().serializeNulls().create();
            if (requestId == 1) {
                JSONArray array = new JSONArray(serviceResponse.getResponse());
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    UserT user = gson.fromJson(array.getJSONObject(i).toString(), UserT.class);
                    // Rows without a user id are skipped; the rest update the stored user whose
                    // userId matches.
                    if (MyUtilities.hasValue(user.getUserId())) {
                        CallCenterDatabase.getInstance(getContext()).save(ProviderContract.ContentUris2.USERS, user, false, "userId ='" + user.getUserId() + "'");
                    }
                    Singleton.singleton = null;
                }
            } else {
                JSONArray array = new JSONArray(serviceResponse.getResponse());
                // All user-app rows are removed before the reply is written, so apps missing from
                // the reply are no longer stored.
                CallCenterDatabase.getInstance(getContext()).delete(ProviderContract.ContentUris2.USER_APPS, null);
                DeviceUtils deviceUtils = DeviceUtils.getInstance(getContext());
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    UserAppsT app = gson.fromJson(array.getJSONObject(i).toString(), UserAppsT.class);
                    // An active app whose package is already on the device is stored with isActive
                    // 3; an active app that is not installed stays 1. Inactive values pass through
                    // unchanged.
                    if (app.getIsActive().equalsIgnoreCase("1")) {
                        app.setIsActive("" + (deviceUtils.isAppInstalled(app.getPackageName()) ? 3 : 1));
                    }
                    // Insert when no existing row was updated
                    if (CallCenterDatabase.getInstance(getContext()).save(ProviderContract.ContentUris2.USER_APPS, app, false, "appId ='" + app.getAppId() + "'") <= 0) {
                        CallCenterDatabase.getInstance(getContext()).save(ProviderContract.ContentUris2.USER_APPS, app, true, null);
                    }
                }
            }
            // Any exception while parsing skips this relaunch and leaves the screen open.
            DeviceUtils.getInstance(getContext()).openOtherApplication(getContext().getPackageName());
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
