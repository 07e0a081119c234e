/*
 * Replaces every public static Sound and Sound[] slot of CardAssets with a recorder that appends
 * its slot name to a shared list when played. install() has to run before the game plays anything
 * for the log to be complete; has() then matches by prefix. Every access to the list locks on the
 * list itself.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.Sound;
import com.syvadex.ftk.model.CardAssets;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Stands in for every CardAssets sound and records, by field name, what the game plays. */
final class SoundLog implements Sound {
	/**
	 * Shared by all recorders and used only under its own lock.
	 */
	static final List<String> played = new ArrayList<String>();
	private final String name;

	private SoundLog(String name) {
		this.name = name;
	}

	/** Puts a recorder in each sound slot, e.g. "passSounds[2]" or "boomSound", and clears the log. */
	static void install() throws IllegalAccessException {
		for (Field f : CardAssets.class.getFields()) {
			if (f.getType() == Sound.class) {
				// The fields are static, so the target object is null.
				f.set(null, new SoundLog(f.getName()));
			} else if (f.getType() == Sound[].class) {
				// The existing array is filled in place, so it must already be allocated when
				// install() runs.
				Sound[] sounds = (Sound[]) f.get(null);
				for (int i = 0; i < sounds.length; i++) {
					sounds[i] = new SoundLog(f.getName() + "[" + i + "]");
				}
			}
		}
		clear();
	}

	static void clear() {
		synchronized (played) {
			played.clear();
		}
	}

	/**
	 * A prefix such as "passSounds" matches any index of that array.
	 */
	static boolean has(String prefix) {
		synchronized (played) {
			for (String name : played) {
				if (name.startsWith(prefix)) {
					return true;
				}
			}
			return false;
		}
	}

	@Override
	public void play() {
		synchronized (played) {
			played.add(name);
		}
	}

	@Override
	public void dispose() {
	}
}
