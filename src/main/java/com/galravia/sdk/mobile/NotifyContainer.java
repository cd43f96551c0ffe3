/*
 * Wraps a list of Notify entries in a field named notifies, matching a JSON object that has a
 * notifies array.
 */
package com.galravia.sdk.mobile;

import java.util.List;

public class NotifyContainer {
	public List<Notify> notifies;
}
