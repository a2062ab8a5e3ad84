/*
 * Receiver for several NetTasks at once; NetResultOverInterface marks the end of the batch.
 */
package org.zalrorix.framework.net;

import java.util.List;

/**
 * Receives each task of a batch that succeeded, then the tasks that failed.
 */
public interface MultiNetResultInterface {
	void NetResultSuccessInterface(NetTask successTask);

	void NetResultOverInterface(List<NetTask> failTask);
}
