/*
 * Double-buffered touch queue: onTouch appends pooled events to newEvents, and getTouchEvents
 * frees the previous batch to the pool, moves newEvents into pendingEvents and returns that list.
 * Both sides lock on this object.
 */
package com.syvadex.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.syvadex.framework.TouchEvent;
import com.syvadex.framework.TouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-pointer touch source. Each pooled TouchEvent holds the action in type (0 down, 1 up or
 * cancel, 2 move) and the scaled position in x and y.
 */
public final class SingleTouchInput implements TouchListener {
	private List<TouchEvent> pendingEvents = new ArrayList<TouchEvent>();
	private List<TouchEvent> newEvents = new ArrayList<TouchEvent>();
	private ObjectPool<TouchEvent> eventPool;
	private TouchEvent currentEvent;
	private int pendingCount;

	private float touchScaleX, touchScaleY;

	public SingleTouchInput(View view, float scaleX, float scaleY) {
		this.eventPool = new ObjectPool<TouchEvent>(new TouchEventFactory(this), 100);
		view.setOnTouchListener(this);
		touchScaleX = scaleX;
		touchScaleY = scaleY;
	}

	/**
	 * The returned list is reused: its events go back to the pool on the next call, so callers
	 * must finish with them before calling again.
	 */
	@Override
	public final List<TouchEvent> getTouchEvents() {
		synchronized (this) {
			pendingCount = pendingEvents.size();
			for (int i = 0; i < pendingCount; i++) {
				eventPool.free(pendingEvents.get(i));
			}
			pendingEvents.clear();
			pendingEvents.addAll(newEvents);
			newEvents.clear();
			return pendingEvents;
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		synchronized (this) {
			currentEvent = eventPool.obtain();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				currentEvent.type = 0;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				currentEvent.type = 1;
				break;
			case MotionEvent.ACTION_MOVE:
				currentEvent.type = 2;
				break;
			}
			// Coordinates are scaled and rounded to the nearest int; e.g. x 100.4 with scale 0.5
			// gives 50.2 plus 0.5, truncated to 50.
			currentEvent.x = (int) (event.getX() * touchScaleX + 0.5f);
			currentEvent.y = (int) (event.getY() * touchScaleY + 0.5f);

			newEvents.add(currentEvent);
		}
		return true;
	}
}
