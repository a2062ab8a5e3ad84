/*
 * The callback a NetTask is built with; the task's result is read there through getResult.
 */
package org.zalrorix.framework.net;

/**
 * Receives a finished NetTask on the UI thread.
 */
public interface NetResultInterface {
	void NetResultInterface(NetTask netTask);
}
