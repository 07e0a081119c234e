/*
 * Holds a card's screen position, cell size, slot index, scale and step size.
 */
package com.syvadex.ftkqq.model;

public final class CardLayout {

	public int posX;

	public int posY;

	public int cellWidth;

	public int cellHeight;

	public int slot;

	private int lastSlot = -1;

	public float scale = 1.0f;

	public float stepSize = 62f;
}
