/*
 * Holds one optional value; the no-argument constructor leaves it null, so getData returns null
 * for subclasses built through it.
 */
package com.brimemex.history;

/**
 * Data a history piece keeps to restore its view. Subclasses add their own fields; simple views
 * keep one value of type T.
 */
public class HistoryDataNode<T> {

	private T Data;

	public HistoryDataNode() {
	}

	public HistoryDataNode(T data) {
		this.Data = data;
	}

	public T getData() {
		return Data;
	}
}
