/*
 * Holds one player's hand. layout spreads the cards across a fixed-width strip, handleTouch
 * toggles selection as a finger drags across them, and playCombination turns the selected cards
 * into a CardCombination and removes them if it may follow the previous play. startX, endX and
 * spacing are computed only in layout, so setCards or a play must run before touches are
 * hit-tested. Access to the card list locks the list itself.
 */
package com.syvadex.ftk.model;

import com.syvadex.framework.TouchEvent;
import java.util.List;
import java.util.Vector;

public final class CardPile {


	public List<Card> cards = new Vector<Card>();
	/**
	 * Index of the card last toggled during the current drag, or -1 when a new drag starts.
	 */
	private int lastIndex = -1;

	private float startX; // first card
	private float endX; // last card

	// variables used for resizing the deck to fit
	private int areaX;
	private int baseY;
	private int raisedY;
	private int areaWidth;
	private int areaHeight;
	private float maxSpacing = 62; // from a scale of 1.0
	private float spacing;

	private int margin = 12; // from a scale of 1.0 - the space from the top of the unzoomed card

	private float scale = 1.0f;

	
	private float alignment = 1.0f; // default of centered
	// 0.0 is left
	// 2.0 is right


	public final synchronized void render() {
		synchronized (cards) {
			int num = cards.size();
			for (int i=0; i<num; i++) {
				Card c = cards.get(i);
            	c.draw(scale);
			}
		}
	}


	public final synchronized CardCombination playCombination(CardCombination prevCombo) {
		
		
		boolean play = true;
		
		CardCombination thisCombo = copySelected();
        
        if (thisCombo.kind == -1) { // not a valid combination
			return null;
		}
		
		// A new round accepts any valid kind. Otherwise kinds 1 to 4 beat only the same kind with
		// a strictly higher highValue, and kinds 2 to 4 also need equal weight. Kinds 6 and 7 beat
		// any lower kind, 8 beats lower kinds or a lower 8, 9 beats anything, and other kinds
		// never follow a play.
		if (prevCombo == null) { // anyone can play any combination
			if (thisCombo.kind == -1)
				play = false;
		} else {
		
			// the kind of combination decides what it may beat
			switch (thisCombo.kind) {
				
				case 1:
					if (prevCombo.kind == 1) {
						if (prevCombo.highValue >= thisCombo.highValue) {
							play = false;
						}
					} else {
						play = false;
					}
					break;
					
				case 2:
					if (prevCombo.kind == 2) {
						if (prevCombo.weight == thisCombo.weight) {
							if (prevCombo.highValue >= thisCombo.highValue) {
								play = false;
							}
						} else {
							play = false;
						}
					} else {
						play = false;
					}
					break;
					
				case 3:
					if (prevCombo.kind == 3) {
						if (prevCombo.weight == thisCombo.weight) {
							if (prevCombo.highValue >= thisCombo.highValue) {
								play = false;
							}
						} else {
							play = false;
						}
					} else {
						play = false;
					}
					break;
					
				case 4:
					if (prevCombo.kind == 4) {
						if (prevCombo.weight == thisCombo.weight) {
							if (prevCombo.highValue >= thisCombo.highValue) {
								play = false;
							}
						} else {
							play = false;
						}
					} else {
						play = false;
					}
					break;
					
				case 6:
					if (prevCombo.kind >= 6) {
						play = false;
					} // else other combo types are allowed if they are lower
					break;
					
				case 7:
					if (prevCombo.kind >= 7) {
						play = false;
					} // else other combo types are allowed if they are lower
					break;
					
				case 8:
					if (prevCombo.kind >= 8) {
						if (prevCombo.kind == 8) {
							if (thisCombo.highValue > prevCombo.highValue) {
								// play allowed
							} else {
								play = false;
							}
						} else {
							play = false;
						}
					} // else other combo types are allowed if they are lower
					break;
					
				case 9:
					// this can always be played, period
					break;
					
				default:
					play = false;
					break;
					
			}
		
		}
		
		// removeAll matches by Card.equals, so the selected copies remove the originals; layout
		// then re-spreads and unselects the remaining cards.
		if (play) {
			synchronized (cards) {
				cards.removeAll(thisCombo.cards);
				layout();
			}
		} else {
			thisCombo = null;
		}
		
		return thisCombo;
		
	}


	/**
	 * The copies are fresh Cards, face up and unselected, so the combination shares no position or
	 * selection state with the pile.
	 */
	private final CardCombination copySelected() {
		List<Card> copy = new Vector<Card>();
		synchronized (cards) {
			int num = cards.size();
			for (int i=0; i<num; i++) {
				Card c = cards.get(i);
				if (c.selected) {
					copy.add(new Card(c.suit, c.rank));
				}
			}
		}
		return new CardCombination(copy);
	}
	
	
	/**
	 * Takes effect at the next layout.
	 */
	public final void setCompactSpacing() {
		maxSpacing = 36;
	}


	/**
	 * margin is 15 after construction, so at scale 2 the raised row sits 30 px above baseY and the
	 * touch area is 282 px tall.
	 */
	public final void setScale(float s) {
		scale = s;
		raisedY = Math.round(baseY - margin*scale);
		areaHeight = Math.round((margin + 126)*scale);
	}

	
	/**
	 * Does not lay out: startX, endX and spacing stay 0 until setCards or a play calls layout.
	 */
	public CardPile(int x, int y, int width) {
		areaX = x;
		baseY = y;
		areaWidth = width;
		margin = 15;
		raisedY = Math.round(baseY - margin*scale);
		areaHeight = Math.round(141.0f*scale);
	}
	
	
	/**
	 * Matches by equals, so the list may hold copies; null just lowers and unselects every card.
	 */
	public final void selectCards(List<Card> selectedCards) {
		synchronized (cards) {
			for (Card card : cards) {
				card.selected = false;
				card.posY = baseY;
				if (selectedCards != null) {
					for (Card c : selectedCards) {
						if (card.equals(c)) {
							card.selected = true;
							card.posY = raisedY;
						}
					}
				}
			}
		}
	}


	public final synchronized boolean handleTouch(TouchEvent bounds) {
		
		boolean isInsidePile = true;
		// A bounds.type of 0 starts a new drag.
		float x = bounds.x;
		
		// The hit box runs from the first card's left edge to the last card's right edge, and from
		// the raised row down areaHeight.
		if (x < startX || x > endX || bounds.y < raisedY || bounds.y > raisedY + areaHeight) {
			isInsidePile = false;
		} else {

			if (bounds.type == 0) {
				lastIndex = -1;
			}
			
			synchronized (cards) {
				int num = cards.size();
				if (num > 0) {

					// The last card shows its full width, so touches past the final spacing step
					// clamp to it.
					int index = (int)((x-startX)/spacing);
					
					if (index > num-1) {
						index = num-1;
					}

					Card c;
					// Only cards crossed since the last event toggle, never the one already
					// toggled. Example: lastIndex 2 moving to 5 toggles 3, 4 and 5; moving from 5
					// back to 4 then toggles just 4.
					if (lastIndex != index) {
						
						int start;
						int end = index;
						
						if (lastIndex == -1) {
							start = index;
						} else if (lastIndex > index){
							start = index;
							end = lastIndex-1;
						} else {
							start = lastIndex+1;
						}
						
						for (int i=start; i<=end; i++) {
							c = cards.get(i);
							c.selected = !c.selected;
							if (c.selected) {
								c.posY = raisedY;
							} else {
								c.posY = baseY;
							}
						}
						
						lastIndex = index;
						
					}
				}
			}
		}
		return isInsidePile;
	}


	public final void layout() {
		float diff;
		synchronized (cards) {
			int num = cards.size();
			
			// Spreads the cards so the last card's right edge reaches the area width, but no wider
			// than maxSpacing. Example: width 800, scale 1 and 17 cards give 708/16 = 44.25; 5
			// cards would give 177, capped to 62 for a total width of 340.
			diff = (areaWidth - (92.0f*scale))/(num-1);
			
			float maxSpacingScaled = maxSpacing*scale;
			if (diff > maxSpacingScaled) {
				diff = maxSpacingScaled;
			}

			// save this for determining card selection
			spacing = diff;

			float totalW = 92.0f*scale + (num-1)*diff;
			
			// alignment 0 pins left, 2 pins right, and anything else centres; 5 cards in width 800
			// start 230 px in.
			if (alignment == 0.0f) {
				startX = areaX;
			} else if (alignment == 2.0f) { // right align
				startX = areaX + areaWidth - totalW;
			} else {
				startX = areaX + (areaWidth - totalW)/2.0f;
			}
			
			endX = startX + totalW;


	        float y = baseY;
	        float x = startX;
	        num = cards.size();
	        Card c;
	        // Every card returns to the base row unselected.
	        for (int i=0; i < num; i++) {
	            c = cards.get(i);
	        	c.posX = x;
	        	c.posY = y;
	            c.selected = false;
	            x += diff;
			}

		}
	}


	/**
	 * The given list is adopted, not copied, so later plays remove cards from the caller's list.
	 */
	public final synchronized void setCards (List<Card> cardList) {
		if (cardList == null) {
			cardList = new Vector<Card>();
		}
		synchronized (cards) {
			cards = cardList;
			layout();
		}
	}


}
