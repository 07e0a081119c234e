package com.syvadex.ftk.model;

import com.syvadex.framework.Image;
import com.syvadex.framework.Pixmap;

/**
 * These are static slots shared by every user of the class. The Card code shown reads only
 * cardBack and cardSheet.
 */
public final class CardAssets {


	public static Image asset01;
	public static Image asset02;
	public static Image asset03;
	public static Image asset04;
	public static Image asset05;
	public static Image[] assetArray01;
	public static Image[] assetArray02;
	public static Image[] assetArray03;
	public static Image[] assetArray04;
	public static Image asset06;
	public static Image asset07;
	public static Image asset08;
	public static Image asset09;
	public static Image asset10;
	public static Image asset11;
	public static Image asset12;
	public static Image asset13;
	public static Image asset14;
	public static Image asset15;
	public static Image asset16;
	public static Image asset17;
	public static Image asset18;
	public static Image asset19;
	public static Image asset20;
	public static Image asset21;



	/**
	 * Card.draw reads cardBack and cardSheet without a null check, so both must be set before any
	 * card is drawn. cardBack is drawn whole, with no source rectangle. Face cells reach x = 940
	 * and y = 768, so cardSheet must be at least that size.
	 */
	public static Pixmap cardBack;

	// sheet holding all card faces
	public static Pixmap cardSheet;

	public static Pixmap sprite01;
	public static Pixmap sprite02;
	public static Pixmap sprite03;
	public static Pixmap sprite04;
	public static Pixmap sprite05;
	public static Pixmap sprite06;
	public static Pixmap sprite07;
	public static Pixmap sprite08;
	public static Pixmap sprite09;
	public static Pixmap sprite10;
	public static Pixmap sprite11;
	public static Pixmap sprite12;
	public static Pixmap sprite13;
	public static Pixmap sprite14;
	public static Pixmap sprite15;
	public static Pixmap sprite16;
	public static Pixmap sprite17;
	public static Pixmap sprite18;
	public static Pixmap sprite19;
	public static Pixmap sprite20;
	public static Pixmap sprite21;
	public static Pixmap sprite22;
	public static Pixmap sprite23;
	public static Pixmap sprite24;
	public static Pixmap sprite25;
	public static Pixmap sprite26;
	public static Pixmap sprite27;
	public static Pixmap sprite28;
	public static Pixmap sprite29;
	public static Pixmap sprite30;
	public static Pixmap sprite31;
	public static Pixmap sprite32;
	public static Pixmap sprite33;
	public static Pixmap sprite34;
	public static Pixmap sprite35;
	public static Pixmap sprite36;
	public static Pixmap sprite37;
	public static Pixmap sprite38;
	public static Pixmap sprite39;
	public static Pixmap sprite40;
	public static Pixmap sprite41;
	public static Pixmap sprite42;
	public static Pixmap sprite43;
	public static Pixmap sprite44;
	public static Pixmap sprite45;
	public static Pixmap sprite46;
	public static Pixmap sprite47;
	public static Pixmap sprite48;
	public static Pixmap sprite49;
	public static Pixmap sprite50;
	public static Pixmap sprite51;
	public static Pixmap sprite52;
	public static Pixmap sprite53;
	public static Pixmap sprite54;
	public static Pixmap sprite55;
	public static Pixmap sprite56;
	public static Pixmap sprite57;
	public static Pixmap sprite58;
	public static Pixmap sprite59;
	public static Pixmap sprite60;
	public static Pixmap sprite61;
	public static Pixmap sprite62;
	public static Pixmap sprite63;
	

}
