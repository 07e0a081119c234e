/*
 * onTouch, on the UI thread, turns each MotionEvent into pooled TouchEvents with scaled
 * coordinates and appends them to queuedTouches. getTouchEvents first returns the previous batch
 * to the pool, then moves everything queued into activeTouches and returns that same list. A
 * caller must finish with the returned events before calling again, because those objects go back
 * to the pool and are later refilled by onTouch.
 */
package com.syvadex.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.syvadex.framework.TouchEvent;
import com.syvadex.framework.TouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Buffers touches from the UI thread and hands them over in batches to whichever thread calls
 * getTouchEvents. Both sides lock on this instance.
 */
public final class TouchHandler implements TouchListener
{
	private TouchEvent touchEvent;
	private ObjectPool<TouchEvent> touchPool;
	private List<TouchEvent> activeTouches = new ArrayList<TouchEvent>();
	private List<TouchEvent> queuedTouches = new ArrayList<TouchEvent>();
	private float scaleX;
	private float scaleY;
	private int touchCount;
	/**
	 * These are scratch fields overwritten on every touch and are only meaningful inside the
	 * locked section of onTouch.
	 */
	private int action;
	private int pointerIndex;
	private int pointerId;
	private int pointerCount;

	public TouchHandler(View view, float scaleX, float scaleY)
	{
		// The pool keeps up to 100 released TouchEvents and creates new ones when it is empty.
		touchPool = new ObjectPool<TouchEvent>(new MultiTouchEventFactory(this), 100);
		view.setOnTouchListener(this);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		synchronized (this)
        {
			action = event.getAction() & MotionEvent.ACTION_MASK;
			// The pointer index sits in the high byte of the action; for example, an action of
			// 0x0105 masks to 5 (POINTER_DOWN), and (0x0105 & 0xff00) >> 8 gives index 1.
			pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			pointerId = event.getPointerId(pointerIndex);

			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				{
					touchEvent = touchPool.obtain();
					// 0 = down
					touchEvent.type = 0;
					touchEvent.pointer = pointerId;
					// A down rounds to the nearest pixel, while drag and up truncate; with scaleX
					// 0.5 and a raw x of 101, a down reports 51 and a drag reports 50.
					touchEvent.x = (int) (event.getX(pointerIndex) * scaleX + 0.5f);
					touchEvent.y = (int) (event.getY(pointerIndex) * scaleY + 0.5f);
					queuedTouches.add(touchEvent);

					break;
				}
				case MotionEvent.ACTION_MOVE:
				{
					// One drag event per pointer currently in the gesture, at its latest position,
					// and pointerCount keeps that number.
					for (int i = 0, len = pointerCount = event.getPointerCount(); i < len; i++)
					{
						pointerIndex = i;
						pointerId = event.getPointerId(pointerIndex);

						touchEvent = touchPool.obtain();
						// 2 = dragged
						touchEvent.type = 2;
						touchEvent.pointer = pointerId;
						touchEvent.x = (int) (event.getX(pointerIndex) * scaleX);
						touchEvent.y = (int) (event.getY(pointerIndex) * scaleY);
						queuedTouches.add(touchEvent);
					}
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				// Cancel is reported as an up, so anything holding a pressed state is released.
				case MotionEvent.ACTION_CANCEL:
				{
					touchEvent = touchPool.obtain();
					// 1 = up
					touchEvent.type = 1;
					touchEvent.pointer = pointerId;
					touchEvent.x = (int) (event.getX(pointerIndex) * scaleX);
					touchEvent.y = (int) (event.getY(pointerIndex) * scaleY);
					queuedTouches.add(touchEvent);
					break;
				}
			}

			// Returns true for every action, consuming the whole gesture so later move and up
			// events keep arriving.
			return true;
        }
	}

	@Override
	public final List<TouchEvent> getTouchEvents()
	{
		synchronized (this)
        {
			// Frees the batch handed out on the previous call; the pool keeps at most 100 and
			// discards the rest.
			touchCount = activeTouches.size();
			for(int i = 0; i < touchCount; i++)
			{
				touchPool.free(activeTouches.get(i));
			}
			activeTouches.clear();
			activeTouches.addAll(queuedTouches);
			queuedTouches.clear();
			// The same list instance every call; its contents are replaced on the next call.
			return activeTouches;
        }
	}
}
