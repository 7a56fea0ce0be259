/*
 * Empty fragment showing the fm_error layout; checkNull in the home activities puts it in place of
 * a null tab page class.
 */
package com.cy.applib;

import android.view.View;

import com.cy.applib.base.BaseFragment;

/**
 * 如果出现不可预知的错误则显示改页面 ， 此页面为空的Fragment;
 */
public class ErrorFragment extends BaseFragment{

	@Override
	protected int getLayoutId() {
		return R.layout.fm_error;
	}

	@Override
	public void initView(View view) {
		
	}

}
