/*
 * A callback that takes one value and returns nothing.
 */
package com.syvadex.framework;

public interface Consumer<T> {
	void accept(T t);
}
