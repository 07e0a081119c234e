/*
 * Static clock shared across the game: updateFps measures frame intervals and an average frame
 * rate, while updateEffects advances pooled Timers and recycles the finished ones. The active list
 * is touched only inside effectLock, so addEffect and updateEffects may run on different threads.
 */
package com.syvadex.framework.impl;

import com.syvadex.framework.TimerCallback;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class FrameTimer {
	private static long lastFpsTime;
	private static long lastFrameTime;
	private static long lastEffectTime;
	private static long prevEffectTime;
	public static int lastFrameDelta;
	public static int lastUpdateDelta;
	public static int fps;
	private static int fpsAccumTime, frameCount;

	public static ObjectPool<Timer> effectPool;
	private static List<Timer> activeEffects;
	private static byte[] effectLock;
	static {
		lastFpsTime = System.currentTimeMillis();
		lastFrameTime = System.currentTimeMillis();
		lastEffectTime = System.currentTimeMillis();
		prevEffectTime = System.currentTimeMillis();
		fps = 0;
		fpsAccumTime = 0;
		frameCount = 0;

		effectPool = new ObjectPool<Timer>(new TimerFactory(), 50);
		activeEffects = new LinkedList<Timer>();
		// Zero-length array used only as the lock monitor.
		effectLock = new byte[0];
	}

	/**
	 * lastFrameDelta is the time in ms since the previous call. fps is computed only while
	 * Globals.countFps is set, over windows longer than 5000 ms. For example, 310 frames in
	 * 5020 ms gives 61, and the 20 ms overshoot is carried into the next window.
	 */
	public final static void updateFps() {
		lastFpsTime = lastFrameTime;
		lastFrameTime = System.currentTimeMillis();
		lastFrameDelta = (int) (lastFrameTime - lastFpsTime);
		if (Globals.countFps) {
			frameCount++;
			fpsAccumTime += lastFrameDelta;
			if (fpsAccumTime > 5000) {
				fps = frameCount * 1000 / fpsAccumTime;
				fpsAccumTime = fpsAccumTime - 5000;
				frameCount = 0;
			}
		}
	}

	/**
	 * The timer is started before it is listed, so updateEffects never sees it unstarted.
	 */
	public final static void addEffect(TimerCallback finishCallback, int duration) {
		Timer activeEffect = effectPool.obtain();
		activeEffect.start(finishCallback, duration);
		synchronized (effectLock) {
			activeEffects.add(activeEffect);
		}
	}

	/**
	 * lastUpdateDelta is the ms since the previous updateEffects call, kept apart from
	 * lastFrameDelta; each active timer is updated once per call, and one whose active flag has
	 * gone false is removed through the iterator and returned to the pool in the same pass.
	 */
	public final static void updateEffects() {
		prevEffectTime = lastEffectTime;
		lastEffectTime = System.currentTimeMillis();
		lastUpdateDelta = (int) (lastEffectTime - prevEffectTime);

		synchronized (effectLock) {
			if (activeEffects.size() > 0) {
				Iterator<Timer> iterator = activeEffects.iterator();
				while (iterator.hasNext()) {
					Timer t = iterator.next();
					t.update();
					if (!t.active) {
						iterator.remove();
						effectPool.free(t);
					}
				}
			}
		}
	}

}
