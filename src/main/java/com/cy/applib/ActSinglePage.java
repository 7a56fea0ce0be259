/*
 * Puts ActBaseMain in single-page mode: the three tab page methods are final and return null,
 * singlePage returns true, and subclasses supply only initMainPage.
 */
package com.cy.applib;

import com.cy.applib.base.BaseFragment;

/**
 * 单页面配置
 */
public abstract class ActSinglePage extends ActBaseMain{

	@Override
	protected final Class<? extends BaseFragment> createTb1Page() {
		return null;
	}

	@Override
	protected final Class<? extends BaseFragment> createTb2Page() {
		return null;
	}

	@Override
	protected final Class<? extends BaseFragment> createTb3Page() {
		return null;
	}

	@Override
	protected abstract Class<? extends BaseFragment> initMainPage();

	@Override
	protected boolean singlePage() {
		return true;
	}
}
