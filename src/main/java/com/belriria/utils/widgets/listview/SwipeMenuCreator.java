/*
 * Callback whose single method receives a SwipeMenu and returns nothing, so implementations act on
 * that menu directly.
 */
package com.belriria.utils.widgets.listview;

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);
}
