package com.syvadex.ftk.model;

/**
 * Card suits; declaration order breaks ties when Card ranks match.
 */
public enum CardType { 

	SPADE,
	HEART,
	CLUB,
	DIAMOND,
	KING;
}
