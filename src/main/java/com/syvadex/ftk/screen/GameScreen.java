/*
 * Runs the in-game screen of a three-seat card game: the constructor builds a GameTable that holds
 * the round, and this class draws it and turns touches into plays. mGameState chooses what onDraw
 * paints and what onUpdate handles. PLAYING shows hand counts, played piles, action buttons and
 * timed messages; SHOWCARD reveals the other two hands; END shows win, lose or draw marks per row
 * with stake amounts and gold. In PLAYING, each touch goes first to the hand pile and buttons, and
 * an unclaimed touch-up is read as a swipe to play, pass or reset, or as a tap for a hint.
 * meOutCards and getTips update world.lastMove or pass, then call world.advanceTurn; counters in
 * onUpdate clear the timed messages.
 */
package com.syvadex.ftk.screen;

import com.syvadex.ads.InterstitialAd;
import com.syvadex.framework.TouchEvent;
import com.syvadex.framework.Graphics;
import com.syvadex.framework.Screen;
import com.syvadex.framework.impl.FrameTimer;
import com.syvadex.framework.impl.Globals;
import com.syvadex.framework.model.Button;
import com.syvadex.framework.model.SimpleXYWH;
import com.syvadex.ftk.Game;
import com.syvadex.ftk.GoldSettings;
import com.syvadex.ftk.model.BetSettings;
import com.syvadex.ftk.model.Card;
import com.syvadex.ftk.model.CardAssets;
import com.syvadex.ftk.model.CardCombination;
import com.syvadex.ftk.model.CardPile;
import com.syvadex.ftk.model.GameTable;

import java.util.List;
import java.util.Vector;

public class GameScreen extends Screen {

	public static enum GameState {
		START, PLAYING, SHOWCARD,  END
	}

	/**
	 * Not reassigned in this class. At START, onDraw paints only the background and banner, and
	 * onUpdate handles no touches.
	 */
	public GameState mGameState = GameState.START;
	/**
	 * Scale for the revealed hands in drawShowCards; it multiplies the 38 px column step, the 40
	 * px row step and each card's size.
	 */
	private static float WHOLE_SCALE = 0.85f;
	/**
	 * Minimum swipe distance in pixels for the gestures in onUpdate; a downward pass needs more
	 * than OUT_GAP + 10, i.e. 41 or more.
	 */
	private static int OUT_GAP = 30;

	public CardPile mMyCardContainer;
	public CardPile mDownCardContainer;
	public CardPile mUpCardContainer;
	/**
	 * Piles showing the last combination each side played; mUpCC and mDownCC start at x 90 and
	 * 400, the same left edges drawShowCards uses for playerOne and playerTwo.
	 */
	public CardPile mMyCC, mDownCC, mUpCC;

	public Button musicButton;
	public Button continueButton;
	public Button exitButton;

	public Button btnPass, btnRechoose,btnTip, btnCall;

	/**
	 * Position of the last touch-down that no control claimed; the matching touch-up measures its
	 * swipe from here.
	 */
	private int lastTouchDownY = 0;
	private int lastTouchDownX = 0;
	/**
	 * Each message flag pairs with a timer that onUpdate advances by FrameTimer.lastUpdateDelta;
	 * once the timer passes 1000 it resets to 0 and the flag clears.
	 */
	private boolean isNoBiggerCards = false;
	private int noBiggerCardsTime = 0;
	private boolean isWrongCards = false;
	private int wrongCardsTime = 0;
	GameTable world;
	/**
	 * Stays 0 while no seat has passed, and is zeroed again when the pass bubble is hidden.
	 */
	public int lastPassTime = 0;

	public GameScreen() {
		super(Game.SCREEN_GAME);
		if (Globals.settings.adInterstitialEnabled) {
			InterstitialAd.getInstance().resume();
		}
		
		// initButtons runs before the GameTable is created, so the piles and buttons exist when
		// the table, which is handed this screen, starts the round.
		initButtons();
		world = new GameTable(this);
		world.startRound();
	}
	
	/**
	 * @param m 总牌数
	 * @param cardToRemove 要删除的牌
	 */
	public static boolean deleteCards(Vector<Card> m,
			Vector<Card> cardToRemove) {
		// A null or empty removal list returns false with m unchanged, as does a removal list
		// longer than m.
		if(cardToRemove == null|| cardToRemove.size() == 0) return false;
		if(cardToRemove.size() > m.size())
			return false;
		
		int total = m.size();
		int removeCount = cardToRemove.size();
		// Each wanted card removes at most one match of the same rank and suit, so duplicates in
		// cardToRemove need as many copies in m. Cards that are found stay removed even when
		// another card is missing.
		for (int i = 0; i < removeCount; i++) {
			int count = m.size();
			for (int j = 0; j < count; j++) {
				if (cardToRemove.elementAt(i).rank == m.elementAt(j).rank
						&& cardToRemove.elementAt(i).suit == m.elementAt(j).suit) {
					m.removeElementAt(j);
					break;
				}
			}
		}
		// True only if every card was found: with 5 cards in m and both of 2 found, 2 + 3 == 5; if
		// one is missing, 2 + 4 != 5.
		return (cardToRemove.size() + m.size()) == total;
	}
	
	private void drawCountCards(Graphics g) {
		// Each won-card list is iterated while holding its monitor, so code that also synchronizes
		// on the list cannot change it mid-draw. Mine run rightward from x 160; the opponent's are
		// right-aligned to end at x 640.
		synchronized(world.myWonCard) {
			drawSmallCards(world.myWonCard, 160, 6, 1);
		}
		synchronized(world.opponentWonCard) {
			drawSmallCards(world.opponentWonCard, 640, 6, 2);
		}
	}
	private void drawEnd() {
		Graphics g = Globals.graphics;
		// Three result rows 90 px apart. In every branch below, the top, middle and bottom rows
		// belong to mySeat 2, mySeat 1 and any other value.
		g.drawPixmap(CardAssets.backgroundInfo, 225, 114);
		g.drawPixmap(CardAssets.backgroundInfo, 225, 204);
		g.drawPixmap(CardAssets.backgroundInfo, 225, 294);
		g.drawPixmap(CardAssets.playerM, 230, 99);
		g.drawPixmap(CardAssets.playerU, 230, 189);
		g.drawPixmap(CardAssets.playerD, 230, 279);

		exitButton.draw();
		continueButton.draw();

		g.drawPixmap(CardAssets.dz, 156, 10);
		drawNumber(g, "" + world.scoreWon, 205, 19);
		drawNumber(g, "" + world.scoreLost, 495, 19);

		if( GoldSettings.getGold() < 0) {
			// The length counts the minus sign. Example: gold -120 gives a length of 4, so the
			// sign goes at 374 - 34 - 5 = 335.
			int x = Long.toString(GoldSettings.getGold()).length();
			g.drawPixmap(CardAssets.minus, 374 - x * 17 / 2 - 5, 141);
		}
		g.drawNumber(CardAssets.numbers, 374, 145,
				GoldSettings.getGold(), 1);

		// Rows are top, middle and bottom; the mySeat row gets the dz highlight.
		if (world.mySeat == 1) {
			g.drawPixmap(CardAssets.dz, 178, 210);
		} else if (world.mySeat == 2) {
			g.drawPixmap(CardAssets.dz, 178, 120);
		} else {
			g.drawPixmap(CardAssets.dz, 178, 305);
		}

		// In each result kind with amounts, the mySeat row shows twice the stake and the others
		// show the stake once. A perfect round doubles every amount.
		if (world.resultKind == 1) {
			// Kind 1: the mySeat row wins and the other two lose. Example with stake 50 in a
			// perfect round: the top row shows +200 and the others -100 each.
			if (world.mySeat == 2) {
				g.drawPixmap(CardAssets.win, 456, 129);
				g.drawPixmap(CardAssets.lose, 456, 219);
				g.drawPixmap(CardAssets.lose, 456, 309);

				g.drawPixmap(CardAssets.plus, 506, 141);
				g.drawPixmap(CardAssets.minus, 506, 231);
				g.drawPixmap(CardAssets.minus, 506, 321);

				if (world.perfectRound) {
					drawNumber(g, "" + BetSettings.stake * 4, 536, 145);
					drawNumber(g, "" + BetSettings.stake * 2, 536, 235);
					drawNumber(g, "" + BetSettings.stake * 2, 536, 325);
				} else {
					drawNumber(g, "" + BetSettings.stake * 2, 536, 145);
					drawNumber(g, "" + BetSettings.stake, 536, 235);
					drawNumber(g, "" + BetSettings.stake, 536, 325);
				}
			} else if (world.mySeat == 1) {

				g.drawPixmap(CardAssets.lose, 456, 129);
				g.drawPixmap(CardAssets.win, 456, 219);
				g.drawPixmap(CardAssets.lose, 456, 309);

				g.drawPixmap(CardAssets.minus, 506, 141);
				g.drawPixmap(CardAssets.plus, 506, 231);
				g.drawPixmap(CardAssets.minus, 506, 321);

				if (world.perfectRound) {
					drawNumber(g, "" + BetSettings.stake * 2, 536, 145);
					drawNumber(g, "" + BetSettings.stake * 4, 536, 235);
					drawNumber(g, "" + BetSettings.stake * 2, 536, 325);
				} else {
					drawNumber(g, "" + BetSettings.stake, 536, 145);
					drawNumber(g, "" + BetSettings.stake * 2, 536, 235);
					drawNumber(g, "" + BetSettings.stake, 536, 325);
				}
			} else {
				g.drawPixmap(CardAssets.lose, 456, 129);
				g.drawPixmap(CardAssets.lose, 456, 219);
				g.drawPixmap(CardAssets.win, 456, 309);

				g.drawPixmap(CardAssets.minus, 506, 141);
				g.drawPixmap(CardAssets.minus, 506, 231);
				g.drawPixmap(CardAssets.plus, 506, 321);

				if (world.perfectRound) {
					drawNumber(g, "" + BetSettings.stake * 2, 536, 145);
					drawNumber(g, "" + BetSettings.stake * 2, 536, 235);
					drawNumber(g, "" + BetSettings.stake * 4, 536, 325);
				} else {
					drawNumber(g, "" + BetSettings.stake, 536, 145);
					drawNumber(g, "" + BetSettings.stake, 536, 235);
					drawNumber(g, "" + BetSettings.stake * 2, 536, 325);
				}
			}
		} else if (world.resultKind == 2) {
			// Every row gets a draw mark, and no amounts are drawn.
			g.drawPixmap(CardAssets.draw, 456, 129);
			g.drawPixmap(CardAssets.draw, 456, 219);
			g.drawPixmap(CardAssets.draw, 456, 309);
		} else {
			// Any other kind reverses kind 1: the mySeat row loses and the other two win, with the
			// same amounts.
			if (world.mySeat == 2) {
				g.drawPixmap(CardAssets.lose, 456, 129);
				g.drawPixmap(CardAssets.win, 456, 219);
				g.drawPixmap(CardAssets.win, 456, 309);

				g.drawPixmap(CardAssets.minus, 506, 141);
				g.drawPixmap(CardAssets.plus, 506, 231);
				g.drawPixmap(CardAssets.plus, 506, 321);

				if (world.perfectRound) {
					drawNumber(g, "" + BetSettings.stake * 4, 536, 145);
					drawNumber(g, "" + BetSettings.stake * 2, 536, 235);
					drawNumber(g, "" + BetSettings.stake * 2, 536, 325);
				} else {
					drawNumber(g, "" + BetSettings.stake * 2, 536, 145);
					drawNumber(g, "" + BetSettings.stake, 536, 235);
					drawNumber(g, "" + BetSettings.stake, 536, 325);
				}
			} else if (world.mySeat == 1) {
				g.drawPixmap(CardAssets.win, 456, 129);
				g.drawPixmap(CardAssets.lose, 456, 219);
				g.drawPixmap(CardAssets.win, 456, 309);
				
				g.drawPixmap(CardAssets.plus, 506, 141);
				g.drawPixmap(CardAssets.minus, 506, 231);
				g.drawPixmap(CardAssets.plus, 506, 321);
				
				if (world.perfectRound) {
					drawNumber(g, "" + BetSettings.stake * 2, 536, 145);
					drawNumber(g, "" + BetSettings.stake * 4, 536, 235);
					drawNumber(g, "" + BetSettings.stake * 2, 536, 325);
				} else {
					drawNumber(g, "" + BetSettings.stake, 536, 145);
					drawNumber(g, "" + BetSettings.stake * 2, 536, 235);
					drawNumber(g, "" + BetSettings.stake, 536, 325);
				}
			} else {
				g.drawPixmap(CardAssets.win, 456, 129);
				g.drawPixmap(CardAssets.win, 456, 219);
				g.drawPixmap(CardAssets.lose, 456, 309);
				
				g.drawPixmap(CardAssets.plus, 506, 141);
				g.drawPixmap(CardAssets.plus, 506, 231);
				g.drawPixmap(CardAssets.minus, 506, 321);
				
				if (world.perfectRound) {
					drawNumber(g, "" + BetSettings.stake * 2, 536, 145);
					drawNumber(g, "" + BetSettings.stake * 2, 536, 235);
					drawNumber(g, "" + BetSettings.stake * 4, 536, 325);
				} else {
					drawNumber(g, "" + BetSettings.stake, 536, 145);
					drawNumber(g, "" + BetSettings.stake, 536, 235);
					drawNumber(g, "" + BetSettings.stake * 2, 536, 325);
				}
			}
		}
	}
	/**
	 * Draws only digit characters. Each digit picks a 17x21 cell from the numbers strip and
	 * advances 17 pixels. Example: "25" draws cell 2 (source x 34), then cell 5 (source x 85) 17
	 * pixels further right.
	 */
	private void drawNumber(Graphics g, String num, int left, int top) {

		int size = num.length();
		for (int i = 0; i < size; i++) {
			int n = num.charAt(i) - '0';
			g.drawPixmap(CardAssets.numbers, left, top, n * 17, 0, 17, 21);
			left += 17;
		}
	}
	private void drawPlaying() {
		Graphics g = Globals.graphics;
		g.drawPixmap(CardAssets.playerU, 3, 3);
		g.drawPixmap(CardAssets.playerD, 713, 3);
		g.drawPixmap(CardAssets.playerM, 3, 247);

		g.drawPixmap(CardAssets.dz, 120, 10);
		// Marks mySeat beside its icon: 1 and 3 beside the upper-left and upper-right icons, and 2
		// beside the lower-left one. Other values get no mark.
		switch (world.mySeat) {
		case 1:
			g.drawPixmap(CardAssets.dz, 89, 49);
			break;
		case 2:
			g.drawPixmap(CardAssets.dz, 89, 295);
			break;
		case 3:
			g.drawPixmap(CardAssets.dz, 674, 49);
			break;
		}
		musicButton.draw();
		drawCountCards(g);

		// Only seats 1 and 3 get a pass bubble; onUpdate sets passedSeat back to -1 once its timer
		// passes 1000.
		if (world.passedSeat == 1) {
			// 显示pass标志
			g.drawPixmapFlipped(CardAssets.dialogRight, 94, 50);
			g.drawPixmap(CardAssets.dialogPass, 129, 80);
		} else if (world.passedSeat == 3) {
			g.drawPixmapFlipped(CardAssets.dialogLeft, 567, 50);
			g.drawPixmap(CardAssets.dialogPass, 126 + 476, 80);
		}

		// draw cardback
		int length = world.playerOne.hand.size();
		g.drawNumber(CardAssets.numbers, 45, 98,
				length, 1);

		// Backs are drawn at half scale in two staggered columns. An even card sits at y 126 + 5i,
		// and the next odd one at 121 + 5(i+1), which is the same y, so each pair sits side by
		// side 10 px below the pair before.
		for (int i = 0; i < length; i++) {
			if ((i & 1) == 0) {
				g.drawPixmap(CardAssets.cardBack, 12, 126 + i * 5, 0, 0, 71, 97, .5f);
			} else {
				g.drawPixmap(CardAssets.cardBack, 38, 121 + i * 5, 0, 0, 71, 97, .5f);
			}
		}

		// playerTwo cards
		length = world.playerTwo.hand.size();
		g.drawNumber(CardAssets.numbers, 755, 98,
				length, 1);

		for (int i = 0; i < length; i++) {
			if ((i & 1) == 0) {
				g.drawPixmap(CardAssets.cardBack, 729, 126 + i * 5, 0, 0, 71, 97, .5f);
			} else {
				g.drawPixmap(CardAssets.cardBack, 755, 121 + i * 5, 0, 0, 71, 97, .5f);
			}
		}

		// Drawing order puts the hand pile under the played piles, with this player's last play on
		// top.
		mMyCardContainer.render();
		mUpCC.render();
		mDownCC.render();
		mMyCC.render();

		// buttons
		btnPass.draw();
		btnRechoose.draw();
		btnTip.draw();
		btnCall.draw();

		// Only one message shows at a time; wrong cards wins when both flags are set.
		if (isWrongCards) {
			// fades out during the second half of the display time
			if (wrongCardsTime < 500)
				g.drawPixmap(CardAssets.wrongCards, 288, 310);
			else
				g.drawPixmap(CardAssets.wrongCards, 288, 310, 255 - (wrongCardsTime - 500) * 255
						/ 500);

		} else if (isNoBiggerCards) {
			// Same timeline as the wrong-cards message: at 750 the alpha is 255 - 250 * 255 / 500
			// = 128, and at 1000 it reaches 0.
			if (noBiggerCardsTime < 500)
				g.drawPixmap(CardAssets.noBiggerCards, 288, 310);
			else
				g.drawPixmap(CardAssets.noBiggerCards, 288, 310,  255 - (noBiggerCardsTime - 500)
						* 255 / 500);
		}
	}

	private void drawShowCards() {
		Graphics g = Globals.graphics;
		g.drawPixmap(CardAssets.playerU, 3, 3);
		g.drawPixmap(CardAssets.playerD, 713, 3);
		g.drawPixmap(CardAssets.playerM, 3, 247);

		g.drawPixmap(CardAssets.dz, 120, 10);
		switch (world.mySeat) {
		case 1:
			g.drawPixmap(CardAssets.dz, 89, 49);
			break;
		case 2:
			g.drawPixmap(CardAssets.dz, 89, 295);
			break;
		case 3:
			g.drawPixmap(CardAssets.dz, 674, 49);
			break;
		}
		
		drawCountCards(g);

		// Rows of five with a 32.3 px column step and a 34 px row step. Example: index 7 is column
		// 2, row 1, drawn at (154.6, 94) for playerOne.
		int length = world.playerOne.hand.size();
		for (int i = 0; i < length; i++) {
			world.playerOne.hand.get(i).drawAt(90f + (i % 5) * 38 * WHOLE_SCALE,
					(i / 5) * 40 * WHOLE_SCALE + 60, WHOLE_SCALE);
		}

		length = world.playerTwo.hand.size();
		for (int i = 0; i < length; i++) {
			world.playerTwo.hand.get(i).drawAt(400f + (i % 5) * 38 * WHOLE_SCALE,
					(i / 5) * 40 * WHOLE_SCALE + 60, WHOLE_SCALE);
		}

		// Only the hand pile is drawn here; the played piles and buttons are left out.
		mMyCardContainer.render();
	}

	private void drawSmallCards(List<Card> cs, float left, float top, int align) {
		if(cs == null || cs.size() == 0)return;
		int n = cs.size();
		// Align 2 treats left as the right edge and 3 as the centre. The row spans 22 px per card
		// after the first, plus 36 px. Example: 5 cards right-aligned at 640 span 124 px and start
		// at 516.
		switch (align) {
		// right
		case 2:
			left -= (n - 1) * 22 + 36;
			break;
		// center
		case 3:
			left -= ((n - 1) * 22 + 36) / 2.0f;
			break;
		default:
			break;
		}
		Graphics g = Globals.graphics;
		int index = 0;
		for (Card c : cs) {
			SimpleXYWH indexRect = c.indexRect;
			g.drawPixmap(CardAssets.smallCardSheet, index * 22 + left, top,
					indexRect.x, indexRect.y, indexRect.w, indexRect.h);
			index++;
		}
	}

	final void getTips() {
		// A kind of -1 means no hint was found against the move to beat; that case is played as an
		// automatic pass with the no-bigger-cards message.
		CardCombination tip = world.mPlayerThree.suggestPlayFor(
				world.lastMove, false);
		if (tip.kind == -1) {
			isNoBiggerCards = true;
			// Same pass steps as the swipe-down pass in onUpdate: reset the selection, play the
			// pass sound, empty this side's played pile, then hand the turn on.
			mMyCardContainer.layout();
			world.playMoveSound(null);
			mMyCC.setCards(null);
			world.advanceTurn();
		} else {
			// 点击提示按钮后，先把选中的牌“压”下去，再选中提示的牌
			mMyCardContainer.layout();
			mMyCardContainer.selectCards(tip.cards);
		}
	}
	private void initButtons() {
		// Built with the on image, then switched to match Globals.audioOn.
		musicButton = new Button(CardAssets.musicOn, null);
		if (Globals.audioOn) {
			musicButton.setNormalImage(CardAssets.musicOn);
		} else {
			musicButton.setNormalImage(CardAssets.musicOff);
		}
		musicButton.x = 642;
		musicButton.y = 11;
		musicButton.setListener(new MusicButtonListener(this));
		
		// The four action buttons share one image pair and differ only by overlay; they sit in a
		// row at y 255, 130 px apart.
		btnPass = new Button(CardAssets.buttonL, CardAssets.buttonLPressed);
		btnPass.x = 151;
		btnPass.y = 255;
		btnPass.setOverlayImage(CardAssets.pass);
		btnPass.setListener(new PassListener(this));
		
		btnRechoose = new Button(CardAssets.buttonL, CardAssets.buttonLPressed);
		btnRechoose.x = 281;
		btnRechoose.y = 255;
		btnRechoose.setOverlayImage(CardAssets.repick);
		btnRechoose.setListener(new ClearCardsListener(this));
		
		btnTip = new Button(CardAssets.buttonL, CardAssets.buttonLPressed);
		btnTip.x = 411;
		btnTip.y = 255;
		btnTip.setOverlayImage(CardAssets.tip);
		btnTip.setListener(new TipsListener(this));
		
		btnCall = new Button(CardAssets.buttonL, CardAssets.buttonLPressed);
		btnCall.x = 541;
		btnCall.y = 255;
		btnCall.setOverlayImage(CardAssets.put);
		btnCall.setListener(new OutCardsListener(this));
		
		
		mMyCardContainer = new CardPile(90, 340, 620);
		mDownCardContainer = new CardPile(90, 200, 620);
		mUpCardContainer = new CardPile(90, 100, 620);
		
		
		mUpCC = new CardPile(90, 60, 300);
		mUpCC.setCompactSpacing();
		mUpCC.setScale(0.8f);

		mDownCC = new CardPile(400, 60, 300);
		mDownCC.setCompactSpacing();
		mDownCC.setScale(0.8f);

		mMyCC = new CardPile(270, 190, 300);
		mMyCC.setCompactSpacing();
		mMyCC.setScale(0.85f);
		
		exitButton = new Button(CardAssets.buttonExit, CardAssets.buttonExitPressed);
		exitButton.x = 25;
		exitButton.y = 405;
		exitButton.setListener(new OpenBetScreenListener(this));
		
		continueButton = new Button(CardAssets.buttonNext, CardAssets.buttonNextPressed);
		continueButton.x = 646;
		continueButton.y = 405;
		continueButton.setListener(new NextRoundListener(this));
	}

	final void meOutCards() {
		// With an empty hand pile there is nothing to play, so the turn passes straight on.
		if (mMyCardContainer.cards.size() <= 0) {
			world.advanceTurn();
			return;
		}
		CardCombination selected =mMyCardContainer.playCombination(world.lastMove);
		// A null result keeps the turn with this player and only starts the wrong-cards message.
		if (selected == null) {
			isWrongCards = true;
		} else {
			// The player object's hand is replaced with what remains in the pile, so later hints
			// draw from the same cards.
			this.world.mPlayerThree.setHand(mMyCardContainer.cards);
			mMyCC.setCards(selected.cards);
			// 检测是不是last card
			if ((mMyCardContainer.cards.size() <= 0)) {
				// This player is recorded as seat 2. When finishing first, lastOutSeat is set only
				// if mySeat is also 2; when finishing second, it is always set. A later finish
				// records nothing.
				if (this.world.firstOutSeat < 0) {
					this.world.firstOutSeat = 2;
					if (this.world.mySeat == 2) {
						this.world.lastOutSeat = 2;
					}
				} else {
					if (this.world.secondOutSeat < 0) {
						this.world.secondOutSeat = 2;
						this.world.lastOutSeat = 2;
					}
				}
			}
			world.playMoveSound(selected);
			// Set before advanceTurn; suggestPlayFor and playCombination both take world.lastMove
			// as the play to answer.
			world.lastPlayer = 2;
			world.lastMove = selected;
			world.advanceTurn();
		}
	}

	public void exitCurrentGame() {
		// Example: stake 100 deducts 200 gold when mySeat is 2 and 100 otherwise, at once and
		// whatever mGameState is.
		int stake = BetSettings.stake;
		if (world.mySeat == 2) {
			// Seat 2 pays twice the stake, matching the doubled amount the end screen shows for
			// that row.
			GoldSettings.addGold(-2 * stake);
		} else {
			GoldSettings.addGold(-stake);
		}
	}
	@Override
	public void onDraw() {
		Graphics g = Globals.graphics;
		// Background and banner are painted first on every frame, so each state only adds its own
		// layer.
		g.drawPixmap(CardAssets.backgroundGame, 0, 0);
		g.drawPixmap(CardAssets.banner, 109, 0);
		switch (mGameState) {
		case PLAYING:
			drawPlaying();
			break;
		case END:
			drawEnd();
			break;
		case SHOWCARD:
			drawShowCards();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onUpdate() {
		List<TouchEvent> event = Globals.input.getTouchEvents();
		int l = event.size();

		switch (mGameState) {
		case PLAYING:
			for(int i = 0; i < l; i++) {
				TouchEvent bounds = event.get(i);
				// The && chain stops at the first control that claims the touch. The hand pile is
				// tried before the buttons, and a claimed touch never counts as a gesture.
				if (!mMyCardContainer.handleTouch(bounds)
						&& !btnTip.handleTouch(bounds)
						&& !btnPass.handleTouch(bounds) 
						&& !btnRechoose.handleTouch(bounds)
						&& !btnCall.handleTouch(bounds)
						&& !musicButton.handleTouch(bounds)) {
					
					// 0: touch down, 1: touch up
					if (bounds.type == 0) {
						lastTouchDownX = bounds.x;
						lastTouchDownY = bounds.y;
					} else if (bounds.type == 1) {
						// An upward swipe that is more vertical than horizontal plays when dy is
						// below -30; a downward one over 40 passes; a mostly horizontal one over
						// 30 resets the selection. Example: down at (400, 300), up at (410, 250)
						// gives dy -50 and dx 10, so it plays if btnCall is enabled.
						int dx = bounds.x - lastTouchDownX;
						int dy = bounds.y - lastTouchDownY;
						if (dy < -OUT_GAP && btnCall.enabled && Math.abs(dy) > Math.abs(dx)) {
							meOutCards();
						} else if (dy > (OUT_GAP + 10) && btnPass.enabled && Math.abs(dy) > Math.abs(dx)) {
							mMyCardContainer.layout();
							world.playMoveSound(null);							
							mMyCC.setCards(null);
							world.advanceTurn();
						} else if (Math.abs(dx) > OUT_GAP && Math.abs(dy) < Math.abs(dx)) {
							CardAssets.rechooseSound.play();
							mMyCardContainer.layout();
						} else {
							// Anything else, including a short tap or a swipe whose button is
							// disabled, asks for a hint if btnTip is enabled; the example above
							// lands here when btnCall is disabled.
							if (btnTip.enabled) {
								getTips();
							}
						}
					}
				}
			}

			// Hides the pass bubble once the accumulated frame delta passes 1000.
			if (world.passedSeat > 0) {
				lastPassTime += FrameTimer.lastUpdateDelta;
				if (lastPassTime > 1000) {
					lastPassTime = 0;
					world.passedSeat = -1;
				}
			}
			
			if (isNoBiggerCards) {
				noBiggerCardsTime += FrameTimer.lastUpdateDelta;
				if (noBiggerCardsTime > 1000) {
					noBiggerCardsTime = 0;
					isNoBiggerCards = false;
				}
			}
			
			if (isWrongCards) {
				wrongCardsTime += FrameTimer.lastUpdateDelta;
				if (wrongCardsTime > 1000) {
					wrongCardsTime = 0;
					isWrongCards = false;
				}
			}

			// While any message timer runs this returns true even with no touches; otherwise it
			// returns whether touch events arrived this frame.
			if (lastPassTime != 0 || isNoBiggerCards || isWrongCards) {
				return true;
			}
			break;

		case END:
			for (int i = 0; i < l; i++) {
				TouchEvent p = event.get(i);
				// continueButton sees each touch first; exitButton only gets the ones it did not
				// claim.
				if(!continueButton.handleTouch(p)) {
					exitButton.handleTouch(p);
				}
			}
			break;
		case SHOWCARD:
			break;
		case START:
			break;
		}

		return l > 0;
	}
}
