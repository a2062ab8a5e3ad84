/*
 * Callback that receives true on payment success, false otherwise.
 */
package org.landelor;

public interface PayResultInterface {
	
	public void result(boolean payResult);
		
}
