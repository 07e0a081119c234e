/*
 * Recycles instances to avoid repeated allocation. obtain pops the most recently freed object,
 * last in first out, or asks the factory for a new one when none is stored. free stores an object
 * only while fewer than maxSize are held and drops the rest. Objects come back unchanged, so
 * callers overwrite every field they use.
 */
package com.syvadex.framework.impl;

import java.util.ArrayList;
import java.util.List;

public final class ObjectPool<T>
{
	private final List<T> freeObjects;
	private final Factory<T> factory;
	private final int maxSize;

	public ObjectPool(Factory<T> factory, int maxSize)
	{
		this.factory = factory;
		this.maxSize = maxSize;
		this.freeObjects = new ArrayList<T>(maxSize);
	}

	public final T obtain()
	{
		return freeObjects.size() == 0 ? factory.create() : freeObjects
				.remove(freeObjects.size() - 1);
	}

	public final void free(T object)
	{
		if (freeObjects.size() < maxSize)
			freeObjects.add(object);
	}
}
