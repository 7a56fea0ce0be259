/*
 * Base activity for a home screen that shows either one main fragment or three bottom-tab
 * fragments in fl_content, with an optional left drawer. initData looks up the views, asks the
 * subclass through needSideMenu and singlePage which layout to build, gets fragments from
 * FragmentFactory by class, and adds only the first one. Tab taps reach onClick, which resets the
 * check state, runs the bottomTabClick and interceptClick hooks, then calls switchView to hide the
 * shown fragment and add or show the target. tabsFragments and previousIndex are the shared state:
 * a list position equals a TAB_ constant, and previousIndex marks the fragment on screen.
 */
package com.cy.applib;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.applib.base.BaseFragment;
import com.cy.applib.base.MvcBaseActivity;
import com.cy.applib.utils.AppUtils;
import com.cy.applib.view.TabButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页通用父类（侧滑和底部模式选项：1=不侧滑，不用底部；2=不侧滑，用底部；3=侧滑，不用底部；4=侧滑，用底部），子类继承此类实现部分或全部接口
 */
public abstract class ActBaseMain extends MvcBaseActivity {
	private LinearLayout llTabContainer;
	private DrawerLayout drawerLayout ;
	private View viewDivide;
	private FrameLayout flMainContainer,flSideContainer;
	private RelativeLayout rlHead;
	private TextView txtDefaultTitle;
	private TabButton tb1,tb2,tb3;
	private List<BaseFragment> tabsFragments;
	/**
	 * Index in tabsFragments of the fragment now on screen; starts at 0 because both branches of
	 * initData add entry 0 first, and switchView updates it after each switch.
	 */
	private int previousIndex = 0;
	/**
	 * Positions in tabsFragments: tab 1 is entry 0, tab 2 entry 1, tab 3 entry 2.
	 */
	private final int TAB_1 = 0,TAB_2 = 1,TAB_3 = 2,TAB_4 = 3,TAB_5 = 4;
	@Override
	protected int getLayoutId() {
		return R.layout.act_base_main;
	}

	@Override
	protected void initData() {
		super.initData();
		drawerLayout = (DrawerLayout) getView(null, R.id.drawer_layout);
		flMainContainer = (FrameLayout) getView(null, R.id.fl_content);
		flSideContainer = (FrameLayout) getView(null, R.id.fl_side_menu);
		txtDefaultTitle = (TextView) getView(null, R.id.txt_default_head);
		llTabContainer = (LinearLayout) getView(null, R.id.ll_tab_container);
		viewDivide = getView(null, R.id.view_divide);
		rlHead = (RelativeLayout) getView(null, R.id.rl_head);
		tb1 = (TabButton) getView(null, R.id.tb_1);
		tb2 = (TabButton) getView(null, R.id.tb_2);
		tb3 = (TabButton) getView(null, R.id.tb_3);

		// Default header colour; setTopBg or the later initTopLayout call can replace it.
		rlHead.setBackgroundColor(getResources().getColor(R.color.app_main));
		// Holds one fragment in single-page mode or three in tab mode; it must exist before
		// initPages or the single-page branch add to it.
		tabsFragments = new ArrayList<BaseFragment>(5);
	
		// 根据需求设置是否需要左边栏
		if (needSideMenu()) {
			// Unlocked lets the user open the drawer, and the side fragment is created only in
			// this branch.
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			initSideMenu();
		} else {
			// Locked closed keeps the drawer shut, and no side fragment is created.
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}

		// 根据需求设置是否显示底部TAB选项
		if (singlePage()) {
			viewDivide.setVisibility(View.GONE);
			llTabContainer.setVisibility(View.GONE);
			// The main page class goes straight to FragmentFactory without checkNull, so
			// initMainPage must return a class in this mode.
			tabsFragments.add(FragmentFactory.getFragment(initMainPage()));
			getSupportFragmentManager().beginTransaction().add(R.id.fl_content, tabsFragments.get(0)).commit();
		}else{
			viewDivide.setVisibility(View.VISIBLE);
			llTabContainer.setVisibility(View.VISIBLE);
			// 自定义底部样式回调（3个参数依次对应TAB1、TAB2、TAB3）
			initBottomStyle(tb1, tb2, tb3);
			// Runs after initBottomStyle, so tab text set there is what initDefaultHead later
			// reads from tb1.
			initPages(); // 初始化底部页面
			// setViewClick receives the three tabs, whose ids are the ones onClick handles.
			setViewClick(tb1, tb2, tb3);
		}
		// Runs after the tab setup so the title uses tb1's text; in single-page mode
		// initBottomStyle is never called, so tb1 keeps its layout text or the fallback string is
		// used. initTopLayout runs after this, so a subclass can change the header built so far.
		initDefaultHead(); //初始化默认标题内容
		// 自定义头部内容回调
		initTopLayout(rlHead);
	}
	
	/** 控制是否隐藏头部 */
	public void hideTop(boolean hide){
		rlHead.setVisibility(hide ? View.GONE : View.VISIBLE);
	}
	
	/** 设置默认标题 */
	private void initDefaultHead() {
		if (txtDefaultTitle != null) {
			String txtContent = tb1.getTxtContent();
			// Empty tab text falls back to the tab_1 string resource.
			if(AppUtils.isEmpty(txtContent)){
				txtContent = getString(R.string.tab_1);
			}
			txtDefaultTitle.setText(txtContent);
		}
	}
	
	/**
	 * 切换首页到第一个TAB
	 */
	protected void backHome(){
		// Same sequence as a tap on tab 1 in onClick, but interceptClick is not consulted.
		switchViewState();
		tb1.setChecked(true);
		bottomTabClick(TabEnum.TB1, tb1);
		// Does nothing when tab 1 is already shown, since switchView returns on equal indices.
		switchView(previousIndex, TAB_1);
	}

	/** 设置侧滑栏所嵌入的fragment */
	private void initSideMenu() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// The class comes from createLeftMenu; this fragment is not kept in tabsFragments, so
		// switchView and onDestroy never touch it.
		transaction.add(R.id.fl_side_menu, FragmentFactory.getFragment(createLeftMenu())).commit();
	}

	/** 显示侧滑菜单 */
	protected void toggleSideMenu() {
		if (drawerLayout != null) {
			// Only opens the drawer from the left edge; there is no closing branch.
			drawerLayout.openDrawer(Gravity.LEFT);
		}
	}

	/** 自定义初始化TAB页面内容回调,(获取对应的TAB页面) */
	private void initPages() {
		// checkNull swaps a null page class for ErrorFragment, so each of the three slots holds a
		// fragment.
		tabsFragments.add(FragmentFactory.getFragment(checkNull(createTb1Page())));
		tabsFragments.add(FragmentFactory.getFragment(checkNull(createTb2Page())));
		tabsFragments.add(FragmentFactory.getFragment(checkNull(createTb3Page())));
		
		// Only tab 1 is added now; tabs 2 and 3 are added the first time switchView reaches them.
		getSupportFragmentManager().beginTransaction().add(R.id.fl_content, tabsFragments.get(0)).commit();
		tb1.setChecked(true);
	}

	/** 底部TAB点击事件回调 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Unchecking all three first leaves only the tapped tab checked.
		switchViewState();
		boolean isClicked = false;
		if (v.getId() == R.id.tb_1) {
			tb1.setChecked(true);
			bottomTabClick(TabEnum.TB1, tb1);
			// bottomTabClick has already run; if this returns true the tab stays checked but the
			// shown fragment and previousIndex do not change. Example: intercepting TB2 while tab
			// 1 is shown leaves tab 1's page visible under a checked tab 2.
			isClicked = interceptClick(TabEnum.TB1);
			if(isClicked){ //拦截点击事件，不进行后面的切换
				return ;
			}
			switchView(previousIndex, TAB_1);
		} else if (v.getId() == R.id.tb_2) {
			tb2.setChecked(true);
			bottomTabClick(TabEnum.TB2, tb2);
			isClicked = interceptClick(TabEnum.TB2);
			if(isClicked){ //拦截点击事件，不进行后面的切换
				return ;
			}
			switchView(previousIndex, TAB_2);
		} else if (v.getId() == R.id.tb_3) {
			tb3.setChecked(true);
			bottomTabClick(TabEnum.TB3, tb3);
			isClicked = interceptClick(TabEnum.TB3);
			if(isClicked){ //拦截点击事件，不进行后面的切换
				return ;
			}
			switchView(previousIndex, TAB_3);
		}
	}
	
	/** 初始化底部TAB选中状态为全部没选中 */
	private void switchViewState() {
		tb1.setChecked(false);
		tb2.setChecked(false);
		tb3.setChecked(false);
	}

	/** 根据子类需求更新标题 */
	public void setTitle(){
		
	}
	
	/** 动态设置默认标题信息 */
	protected void setDefaultTitle(String title){
		if(txtDefaultTitle != null){
			txtDefaultTitle.setText(title);
		}
	}

	/** 动态设置默认标题字体大小 */
	protected void setTitleSize(float size){
		if(txtDefaultTitle != null){
			txtDefaultTitle.setTextSize(size);
		}
	}
	
	/** 动态设置默认标题字体大小、颜色 */
	protected void setTitleSizeAndColor(float size ,int color){
		if(txtDefaultTitle != null){
			txtDefaultTitle.setTextSize(size);
			txtDefaultTitle.setTextColor(color);
		}
	}
	
	/** 动态设置默认标题栏背景 */
	protected void setTopBg(int color){
		if(rlHead != null){
			rlHead.setBackgroundColor(color);
		}
	}
	
	/**
	 * 以add和show/hide形式来切换Fragment
	 * @param fromIndex     来源Fragment索引
	 * @param currentIndex  目标Fragment索引
	 */
	protected void switchView(int fromIndex, int currentIndex) {
		// Tapping the tab already shown makes no transaction and leaves previousIndex as is.
		if (fromIndex == currentIndex) { //当前界面没改变，直接返回
			return;
		}
		BaseFragment fromFragment = tabsFragments.get(fromIndex);
		BaseFragment currentFragment = tabsFragments.get(currentIndex);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// A fragment not yet added is added to fl_content and afterwards stays there hidden; later
		// visits only show it. Example: going from 0 to 2 the first time adds tab 3, and returning
		// to 2 from 1 later just shows it.
		if (currentFragment != null && !currentFragment.isAdded()) {
			ft.hide(fromFragment).add(R.id.fl_content, currentFragment).commit();
		} else {
			ft.hide(fromFragment).show(currentFragment).commit();
		}
		// Set only after the commit, so the next call hides this fragment.
		previousIndex = currentIndex;
	}
	
	/**
	 * 检测不为空，如果为空则返回一个产生错误页面的Fragment
	 * @param clazz
	 * @return
	 */
	private Class<? extends BaseFragment> checkNull(Class<? extends BaseFragment> clazz){
		if(clazz == null){
			return ErrorFragment.class;
		}
		return clazz;
	}

	/** 释放掉不用的Fragment */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the activity is destroyed before initData created the list.
		if(tabsFragments != null){
			for(int i = 0;i < tabsFragments.size();i++){
				// Removes each tab fragment's class from the FragmentFactory cache, so a later
				// home screen builds new instances instead of reusing these.
				FragmentFactory.destroy(tabsFragments.get(i).getClass());
			}
			tabsFragments.clear();
		}
	}

	/********************************** 提供给各子类重新的方法 **********************************/
	/** 点击TAB的事件（特殊业务用） */
	protected void bottomTabClick(TabEnum tabE , TabButton tb){
		
	}
	
	/**
	 * 设置侧滑栏所嵌入的fragment(如果需要侧滑栏的子类需要实现此方法)
	 */
	protected  Class<? extends BaseFragment> createLeftMenu(){
		// Default null; a subclass keeping needSideMenu true overrides this, because initSideMenu
		// hands the result straight to FragmentFactory.
		return null;
	}
	
	/** 自定义TAB字体，背景图等信息回调 */
	protected abstract void initBottomStyle(TabButton tb1, TabButton tb2,TabButton tb3);
	/** 配置对应的Main界面, 不需要则子类不继承 */
	protected abstract Class<? extends BaseFragment> initMainPage();
	/** 配置对应TAB1页面 */
	protected  abstract Class<? extends BaseFragment> createTb1Page();
	/** 配置对应TAB2页面 */
	protected abstract Class<? extends BaseFragment> createTb2Page();
	/** 配置对应TAB3页面 */
	protected  abstract Class<? extends BaseFragment> createTb3Page();
	/** 控制是否只需要1个页面 ,而不需要底部TAB选项 */
	protected abstract boolean singlePage();
	
	/** 控制在点击TAB过程中是否拦截事件（默认false:不拦截事件）*/
	protected boolean interceptClick(TabEnum tab){
		 // Called after bottomTabClick on each tab tap; returning true stops the fragment switch
		 // for that tap.
		 return false;
	}

	/** 自定义头部布局内容回调 */
	protected void initTopLayout(RelativeLayout layout){
		
	}
	
	/**  控制是否需要侧滑菜单功能(默认 true : 需要)*/
	protected boolean needSideMenu(){
		// Default true, so the drawer is unlocked and initSideMenu runs unless a subclass returns
		// false.
		return true;
	}
	
}
