/*
 * Single-method producer: ObjectPool calls create only when it has no freed instance to hand out.
 */
package com.syvadex.framework.impl;

public interface Factory<T>
{
	public T create();
}
