/*
 * Callback that receives the current index after each carousel animation ends.
 */
package com.torbenix.ui.view.vanclview;

public interface OnSelectItemLinstener {

	public void OnSelect(int item);

}
