package com.cy.applib;

/**
 * 底部tab枚举类
 * 可扩展
 */
public enum TabEnum 
{
	/**
	 * The three-tab activities pass only TB1 to TB3.
	 */
	TB1,
	TB2,
	TB3,
	TB4,
    TB5;
}
