/*
 * Callback that receives the position of a selected item.
 */
package com.zensavo.fragment;

public interface SelectionListener {
    public void selectItem(int position);
}
