/*
 * Base type of the entities that are passed around; it holds only a pid, null until setPid, and is
 * Serializable, so subclass fields must be serializable too.
 */
package org.zalrorix.framework.entity;

import java.io.Serializable;

/**
 * Base of every entity a parser returns. It carries the pid of the request that produced it.
 */
public class BaseEntity implements Serializable {

	private String pid = null;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPid() {
		return pid;
	}
}
