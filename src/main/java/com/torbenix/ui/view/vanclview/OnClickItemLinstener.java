/*
 * Callback for a tap; it gets the registered object and the current index.
 */
package com.torbenix.ui.view.vanclview;

public interface OnClickItemLinstener {

	public void ClickItem(Object obj, int item);

}
