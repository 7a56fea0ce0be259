/*
 * Declares a click callback taking a position and an int state, alongside a three-value state
 * enum.
 */
package com.cy.applib.view;

public interface SwipeMenuListener {

    enum SwipeMenuState {
        TOP, DELETE, ITEM;
    }

    void swipeClick(int position, int state);
}
