/*
 * Fixes ActBaseMain in three-tab mode: singlePage is final and returns false, so subclasses supply
 * only the three tab page classes and initMainPage's null is never read.
 */
package com.cy.applib;

import com.cy.applib.base.BaseFragment;

/**
 * 多页面配置
 */
public abstract class ActMultiPage extends ActBaseMain {

	@Override
	protected final Class<? extends BaseFragment> initMainPage() {
		return null;
	}

	@Override
	protected final boolean singlePage() {
		return false;
	}

	@Override
	protected abstract Class<? extends BaseFragment> createTb1Page();

	@Override
	protected abstract Class<? extends BaseFragment> createTb2Page();

	@Override
	protected abstract Class<? extends BaseFragment> createTb3Page();

}
