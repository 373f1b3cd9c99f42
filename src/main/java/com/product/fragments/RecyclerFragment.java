/*
 * Fragment that inflates the plain recycler layout and binds its LoadFrameLayout and RecyclerView
 * in onViewCreated. It then calls the initViews and setupListeners hooks in that order; they are
 * empty here for subclasses to override. fetchData switches the frame to its loading view and
 * starts a ServerRequestTask, passing this fragment as the ResponseListener, the caller's
 * ServerResultListener and the literal 2. onResponse does nothing here.
 */
package com.product.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrorex.bpo.R;
import com.product.model.ServiceResponse;
import com.product.views.LoadFrameLayout;

import common.callbacks.ResponseListener;
import common.services.ServerRequestTask;
import common.services.ServerResultListener;

public class RecyclerFragment extends BaseFragment implements ResponseListener {


    public RecyclerView recyclerView;
    public LoadFrameLayout loadFrameLayout;

    /**
     * loadFrameLayout stays null until onViewCreated binds it, so calling this before then
     * throws NullPointerException.
     */
    public void fetchData(String url, String params, ServerResultListener listener) {

        loadFrameLayout.showLoadingView();
        ServerRequestTask.newInstance().runWithoutProgress(getActivity(), url, params, true, this, listener, 2);

    }


    @Override
    public void onResponse(ServiceResponse serviceResponse, int callId) {

    }

    public void initViews(View view) {
    }

    public void setupListeners(View view) {

    }

    public void showMessage(String title, String message) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        loadFrameLayout = (LoadFrameLayout) view.findViewById(R.id.loadFrameLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The hooks run only after both fields are bound, so overrides can use loadFrameLayout and
        // recyclerView.
        initViews(view);
        setupListeners(view);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_recycle_view, container, false);
    }

}
