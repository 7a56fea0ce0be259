/*
 * Fragment skeleton whose view is rebuilt on every onCreateView, so the init hooks run again
 * whenever the view is destroyed and recreated. onAttach runs before onCreateView, so mContext is
 * already set when the hooks run.
 */
package com.cy.applib.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every fragment: inflates getLayoutId(), then calls initView(view), initListener() and
 * initData().
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach from the context the fragment is attached to.
     */
    protected Context mContext;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initListener();
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    public abstract void initView(View view);

    protected void initListener() {
    }

    protected void initData() {
    }
}
