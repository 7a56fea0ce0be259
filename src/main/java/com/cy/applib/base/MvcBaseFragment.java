/*
 * Fragment base that sends requests through NetLinker, with mContext as the context and itself as
 * the result listener. It keeps every linker it creates so onDestroy can detach them all. Results,
 * clicks and item clicks arrive in empty hooks for subclasses to override.
 */
package com.cy.applib.base;

import android.view.View;

import com.cy.applib.OnItemClickListener;
import com.cy.applib.net.MvcResultListener;
import com.cy.applib.net.NetLinker;
import com.cy.applib.net.NetLinkerMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A BaseFragment that sends requests through NetLinker and gets their results in getResult.
 */
public abstract class MvcBaseFragment extends BaseFragment implements View.OnClickListener, MvcResultListener, OnItemClickListener {

    /**
     * Grows with every sendRequest and is emptied only in onDestroy.
     */
    private List<NetLinker> netLinkers = new ArrayList<NetLinker>();

    public void sendRequest(String tag, String url, Map<String, String> map, NetLinkerMethod method) {
        // Call this only after onAttach, because mContext is set there.
        NetLinker netLinker = new NetLinker(mContext, this, tag, url);
        netLinkers.add(netLinker);
        netLinker.executeTask(map, method);
    }

    @Override
    public void getResult(boolean isSuccess, String requestId, String object) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View v, int position) {
    }

    @Override
    public void onDestroy() {
        for (NetLinker netLinker : netLinkers) {
            netLinker.disAttach();
        }
        netLinkers.clear();
        super.onDestroy();
    }
}
