package com.cy.applib.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cy.applib.net.MvcResultListener;
import com.cy.applib.net.NetLinker;
import com.cy.applib.net.NetLinkerMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of every screen: sets the layout of getLayoutId() (0 sets none), then calls initView() and
 * initData(). Requests sent through sendRequest come back to getResult on the main thread.
 */
public abstract class MvcBaseActivity extends FragmentActivity implements View.OnClickListener, MvcResultListener {

    private List<NetLinker> netLinkers = new ArrayList<NetLinker>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * Looks the id up in parent, or in the content view when parent is null.
     */
    public View getView(View parent, int id) {
        return parent == null ? findViewById(id) : parent.findViewById(id);
    }

    public void setViewClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void sendRequest(String tag, String url, Map<String, String> map, NetLinkerMethod method) {
        NetLinker netLinker = new NetLinker(this, this, tag, url);
        netLinkers.add(netLinker);
        netLinker.executeTask(map, method);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void getResult(boolean isSuccess, String requestId, String object) {
    }

    @Override
    protected void onDestroy() {
        for (NetLinker netLinker : netLinkers) {
            netLinker.disAttach();
        }
        netLinkers.clear();
        super.onDestroy();
    }
}
