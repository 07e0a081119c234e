/*
 * Runs one round of a three-seat card game on a fixed virtual canvas. onUpdate routes touch events
 * by gameState, and onDraw paints the background and banner, then the layer for that state. While
 * Running, sweeps over the human hand toggle selection, and swipes elsewhere map to the same World
 * calls as the four action buttons. gameOver settles points and gold, reveals the AI hands, and
 * after 3000 ms hands off to ShowGameOverTask. nextGame either builds a fresh World or asks for a
 * lower bet level. drawWorld writes cardOffset and cardsTouchZone each frame, and touch handling
 * reads them to map a finger to a card.
 */
package com.syvadex.ftkqq.screen;

import android.graphics.Point;
import android.graphics.Rect;

import com.syvadex.ads.InterstitialAd;
import com.syvadex.framework.TouchEvent;
import com.syvadex.framework.Graphics;
import com.syvadex.framework.Pixmap;
import com.syvadex.framework.Screen;
import com.syvadex.framework.Updatable;
import com.syvadex.framework.impl.AdController;
import com.syvadex.framework.impl.FrameTimer;
import com.syvadex.framework.impl.Globals;
import com.syvadex.framework.model.Button;
import com.syvadex.framework.model.SimpleXYWH;
import com.syvadex.ftk.Game;
import com.syvadex.ftk.GoldSettings;
import com.syvadex.ftk.model.BetSettings;
import com.syvadex.ftk.model.CardAssets;
import com.syvadex.ftkqq.model.Card;
import com.syvadex.ftkqq.model.CardLayout;
import com.syvadex.ftkqq.model.PlayChooser;
import com.syvadex.ftkqq.model.Player;
import com.syvadex.ftkqq.model.World;
import com.syvadex.ftkqq.model.World.Status;

import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class GameScreen extends Screen {

	
	/**
	 * Scale for both AI seats' played cards and for the ShowAICards reveal; the human's played
	 * cards use 0.85 instead.
	 */
	private static float WHOLE_SCALE = 0.8f;	// 出牌的时候缩放了0.8
	/**
	 * Minimum drag in virtual pixels for a swipe to count: up to play, more than OUT_GAP + 10 down
	 * to pass, sideways to reset the selection.
	 */
	private static int OUT_GAP = 30;

	/**
	 * Set on every drawWorld call and capped at 55; getCardsIndex divides by it to turn an x
	 * position into a hand index.
	 */
	private float cardOffset;	//剩余的牌翻过来的时候实际的排与排的间距

	
	/**
	 * The four action buttons sit in one row at y 220, 130 px apart, and each runs a World action
	 * followed by world.updateButtons().
	 */
	public Button btnCall;
	public Button btnPass;
	public Button btnRechoose;
	public Button btnTip;
	// 继续
	public Button continueButton;
	// 退出
	public Button exitButton;
	public Button musicButton;
	
	/**
	 * nextGame replaces this, so every listener and gesture acts on whichever round is current.
	 */
	World world;
	private Vector<Button> commonButtons = new Vector<Button>();
	private Vector<Button> gameoverButtons = new Vector<Button>();
	
	public int lastPassTime = 0;
	
	/**
	 * Chooses both the update branch in onUpdate and the draw branch in onDraw.
	 */
	GameState gameState = GameState.Running;
	
	//牌区的触摸范围
	Rect cardsTouchZone = new Rect();
	
	
	

	/**
	 * Hand index toggled most recently in the current sweep, or -1 when none; it is reset on each
	 * press, on release and on a new game.
	 */
	private int lastIndex = -1;


	

	
	/**
	 * This screen's own timer, used only for the delayed game-over task; it is separate from
	 * world.timer and is cancelled in dispose.
	 */
	private Timer timer = new Timer();
	
	// 手指在移动过程中的上一个X,Y值
	private int lastTouchDownY = 0;
	private int lastTouchDownX = 0;
	
	/**
	 * Selected-card count seen by the previous autoSelectShunZi call; auto-fill fires only when
	 * the count goes from 1 to 2.
	 */
	private int lastSelectedCardCount = 0;
	
	// 手指第一次按在扑克区域
	private boolean isDownInCardsTouchZone = false;
	
	/**
	 * Makes an upward drag that starts in the hand play at most once per press; it is cleared on
	 * each touch down.
	 */
	private boolean isTouchOutCardsHandled = false;

	/**
	 * 初始化
	 * */
	public GameScreen() {
		super(4);
		if (Globals.settings.adInterstitialEnabled) {
			InterstitialAd.getInstance().resume();
		}
		initButtons();
		nextGame();
	}

	private CardLayout createCardContainer(int cellWidth, int cellHeight, int slot, int posX, int posY) {
		CardLayout cc = new CardLayout();
		cc.cellWidth = cellWidth;
		cc.cellHeight = cellHeight;
		cc.slot = slot;
		cc.posX = posX;
		cc.posY = posY;
		return cc;
	}


	private void drawButtons(Collection<Button> buttons) {
		for (Button b : buttons) {
			b.draw();
		}
	}

	/**
	 * Lays cards out in rows of pileWidth, with 35*scale per column and 32*scale per row. halign 2
	 * puts the right edge at x and halign 3 centres on x; valign 2 puts the bottom at y. Example:
	 * 4 cards, pileWidth 6, scale 0.8, halign 2, x 680 gives a width of 73.6 + 84 = 157.6, so
	 * drawing starts at x 522.4.
	 */
	private void drawCards(Vector<Card> cards, float x, float y, int halign, int valign,
			int pileWidth, float scale) {

		if (cards == null || cards.size() == 0) return;
		
		
		switch (halign) {
		case 1:
			break;
		case 2:
			// 右对齐，92 是牌的宽度
			x -= 92 * scale + (Math.min(cards.size(), pileWidth) - 1) * 35 * scale;
			break;
		case 3:
			// 居中
			x -= (92 * scale + (Math.min(cards.size(), pileWidth) - 1) * 35 * scale) / 2.0f;
			break;
		}
		

		switch (valign) {
		case 2:
			// Extra rows are (size - 1) / pileWidth, so 7 cards with pileWidth 6 add one 32*scale
			// row.
			y -= 92 * scale + ((cards.size() - 1) / pileWidth) * 32 * scale;
			break;
		}

		Graphics g = Globals.graphics;
		int i = 0;
		
		// Card i lands in column i % pileWidth and row i / pileWidth, so the seventh card of a
		// 6-wide pile starts the second row.
		for (Card card : cards) {
			
			// 横排
			int hPile = i % pileWidth;
			// 竖排
			int vPile = i / pileWidth;
			
			// 35 是中间空的牌的宽度
			// 32 竖的间距
			SimpleXYWH r = card.bigSprite;
			g.drawPixmap(CardAssets.cardSheet, x + hPile * 35 * scale, y + vPile * 32 * scale, r.x, r.y, r.w, r.h, scale);
			i = i + 1;
		}
	}

	/**
	 * 绘制数字牌
	 * */
	private void drawCountCards(Graphics g) {
		
		// Each wonCards vector stays locked while it is iterated, so writers going through
		// Vector's synchronized methods cannot change it mid-draw.
		synchronized (world.secondPlayer.wonCards) {
			// The second seat is left-aligned at 120, the human is centred at 401 and the third
			// seat is right-aligned at 682, all on the top strip.
			drawSmallCards(world.secondPlayer.wonCards, 120.0f, 6.0f, 1);
		}
		
		synchronized (world.firstPlayer.wonCards) {
			drawSmallCards(world.firstPlayer.wonCards, 401.0f, 6.0f, 3);
		}
		
		synchronized (world.thirdPlayer.wonCards) {
			drawSmallCards(world.thirdPlayer.wonCards, 682.0f, 6.0f, 2);
		}
	}


	/**
	 * Only during Playing, and never for the player whose turn it is, so a pass bubble stays up
	 * until that player acts again.
	 */
	private void drawDialogMessage(Graphics g) {
		
		Player ai1 = world.secondPlayer, ai2 = world.thirdPlayer, human = world.firstPlayer;
		if (world.status == Status.Playing) {
			if (world.currentPlayer != ai1) {
				drawDialogMessageByStatus(g, ai1, 94, 50, 1, false);
			}
			
			if (world.currentPlayer != ai2) {
				drawDialogMessageByStatus(g, ai2, 567, 50, 2, false);
			}
			
			if (world.currentPlayer != human) {
				drawDialogMessageByStatus(g, human, 94, 169, 3, false);
			}
		}
		
	}


	/**
	 * halign 1 uses the right-pointing bubble and the others use the left one. A bubble is drawn
	 * only for a player who still holds cards, has the finished flag set and has no last hand.
	 * Sides 1 and 2 are mirrored with the text at y + 30; side 3 is drawn as is with the text at y
	 * + 19.
	 */
	private void drawDialogMessageByStatus(Graphics g, Player player, int x, int y, int halign, boolean call) {
		
		Pixmap dialog = null;
		if (halign == 1) {
			dialog = CardAssets.dialogRight;
		} else {
			dialog = CardAssets.dialogLeft;
		}

		if (player.cards.size() > 0) {

			Vector<Card> lastHand = player.getLastCards();
			// lastHand为null或为空 为过牌
			if ((lastHand == null || lastHand.size() == 0) && player.finished) {
				if (halign == 1 
						|| halign == 2) {
					
					g.drawPixmapFlipped(dialog, x, y);
					g.drawPixmap(CardAssets.dialogPass, x+35, y+30);
					
				} else {
					
					g.drawPixmap(dialog, x, y);
					g.drawPixmap(CardAssets.dialogPass, x+35, y+19);
					
				}
			}
		}
	}

	/**
	 * Centres the gold total on x 400. For a negative total the digit count includes the sign, so
	 * -250 has length 4 and the minus sign goes at 400 - 34 - 5 = 361.
	 */
	private void drawEnd() {
		Graphics g = Globals.graphics;
		if (GoldSettings.getGold() < 0) {
			int a = Long.toString(GoldSettings.getGold()).length();

			g.drawPixmap(CardAssets.minus, 400 - a * 17 / 2 - 5, 15.0f);// -5 是根据
																		// "-"
																		// 字符宽度调整的位置
		}
		g.drawNumber(CardAssets.numbers, 400.0f, 19.0f,
				GoldSettings.getGold(), 1);

		// One result row per seat, 90 px apart, with the human first.
		drawEndPlayer(world.firstPlayer, 225, 114);
		drawEndPlayer(world.secondPlayer, 225, 204);
		drawEndPlayer(world.thirdPlayer, 225, 294);

		exitButton.draw();
		continueButton.draw();
	}
	
	/**
	 * 胜利界面
	 * */
	private void drawEndPlayer(Player player, int x, int y) {
		Graphics g = Globals.graphics;
		g.drawPixmap(CardAssets.backgroundInfo, x, y);
		g.drawPixmap(player.sprite, x + 5, y - 15);
		drawNumber(g, player.points, x + 115, y + 26, false);

		// A positive score shows win and +stake; zero shows draw and, because signed is true,
		// "+0"; a negative score shows lose and -stake.
		if (player.score > 0) {
			g.drawPixmap(CardAssets.win, x + 231, y + 15);// vwin
			drawNumber(g, BetSettings.stake, x + 280, y + 31, true);
		} else if (player.score == 0) {
			g.drawPixmap(CardAssets.draw, x + 231, y + 15);// vdraw
			drawNumber(g, 0L, x + 280, y + 31, true);
		} else {
			g.drawPixmap(CardAssets.lose, x + 231, y + 15);// vlose
			drawNumber(g, -BetSettings.stake, x + 280, y + 31, true);
		}
	}

	/**
	 * 写入数字的点数
	 * */
	private int drawNumber(Graphics g, long number, int x, int y, boolean signed) {
		if (number < 0) {
			g.drawPixmap(CardAssets.minus, x, y - 4);// 负号
			x += 23;
			number = -number;
		} else if (signed) {
			g.drawPixmap(CardAssets.plus, x, y - 4);// 加号
			x += 23;
		}
		
		String str = Long.toString(number);
		int len = str.length();

		int n;
		for (int i = 0; i < len; i++) {
			n = str.charAt(i) - '0';
			// 17 是数字的宽度
			// 21 是数字的高度
			g.drawPixmap(CardAssets.numbers, x, y, n * 17, 0, 17, 21);
			x += 17;
		}
		return x;
	}

	/**
	 * AI seats show their last hand 6 per row at WHOLE_SCALE, the left seat from x 120 and the
	 * right seat ending at 680. The human's hand is centred at 400 in a single row at 0.85.
	 */
	private void drawOutCards(Graphics g) {
		

		Player human = world.firstPlayer;
		Player ai1 = world.secondPlayer;
		Player ai2 = world.thirdPlayer;
		if (ai1.getLastCards() != null)
			drawCards(ai1.getLastCards(), 120.0f, 70.0f,
					1, 1, 6, WHOLE_SCALE);

		if (ai2.getLastCards() != null)
			drawCards(ai2.getLastCards(), 680.0f, 70.0f,
					2, 1, 6, WHOLE_SCALE);

		if (human.getLastCards() != null) {
			Vector<Card> cards = human.getLastCards();
			// pileWidth is the hand size here, which cannot be zero where it is used, because
			// drawCards returns on an empty vector before dividing by it.
			drawCards(cards, 400.0f, 160.0f,
					3, 1, cards.size(), 0.85f);
		}
	}

	/**
	 * Shown only while errorCode is positive; onUpdate lowers it over time and clears both flags
	 * once it reaches zero.
	 */
	private void drawOutCardsMessage(Graphics g) {
		if (world.errorCode > 0) {
			if (world.invalidPlay) {
				// 牌型错误
				g.drawPixmap(CardAssets.wrongCards, 276.0f, 355.0f,
						world.errorCode);
			}

			if (world.forcedPass) {
				g.drawPixmap(CardAssets.noBiggerCards, 300.0f, 355.0f,
						world.errorCode);
			}
		}
	}
	/**
	 * Draw order sets the stacking: table and hand first, then buttons, played cards, pass
	 * bubbles, and the error message on top.
	 */
	private void drawRunningUI(float deltaTime) {
		Graphics g = Globals.graphics;
		drawWorld(world);
		btnPass.draw();
		btnRechoose.draw();
		btnCall.draw();
		btnTip.draw();
		
		drawOutCards(g);
		drawDialogMessage(g);
		drawOutCardsMessage(g);
	}
	
	/**
	 * Reveals the remaining AI hands where their played cards would go, 30 px lower; drawWorld
	 * hides the AI count badges in this state.
	 */
	private void drawShowAICardsUI() {
		drawWorld(world);
	
		
		Player ai1 = world.secondPlayer, ai2 = world.thirdPlayer;
		drawCards(ai1.cards, 120.0f, 100.0f, 1
				, 1, 6, WHOLE_SCALE);

		drawCards(ai2.cards, 680.0f, 100.0f, 2
				, 1, 6, WHOLE_SCALE);
	}

	/**
	 * 绘制缩小的扑克牌
	 * */
	private void drawSmallCards(Vector<Card> cards, float x, float y, int halign) {
		if (cards == null || cards.size() == 0) return;
		
		if (halign == 2) {
			x -= ((float) ((cards.size() - 1) * 22) + 36);
		} else if (halign == 3) {
			x -= ((float) ((cards.size() - 1) * 22) + 36) / 2.0f;
		}

		Graphics g = Globals.graphics;
		int i = 0;
		for (Card card : cards) {
			SimpleXYWH r = card.smallSprite;
			g.drawPixmap(CardAssets.smallCardSheet, x + i * 22, y,
					r.x, r.y, r.w, r.h);
			i = i + 1;
		}
	}

	private void drawTextureInParentCenter(Pixmap pixmap, Point point,
			Graphics g) {
		g.drawPixmap(pixmap, point.x - (int) (pixmap.getWidth() / 2 + 0.5f),
				point.y - (int) (pixmap.getHeight() / 2 + 0.5f));

	}

	/**
	 * 绘制用户名字和玩家的扑克牌
	 * */
	private void drawWorld(World world) {
		Graphics g = Globals.graphics;
		Player human = world.firstPlayer;

		//绘制上面的牌
		drawCountCards(g);

		drawButtons(commonButtons);

		
		// 绘制头像
		// seat 1
		g.drawPixmap(world.secondPlayer.sprite, 4.0f, 4.0f);
		if (gameState != GameState.GameOver
				&& gameState != GameState.ShowAICards) {
			// AI hand counts show only while those hands are still hidden.
			int n = world.secondPlayer.cards.size();
			if (n > 0) {
				g.drawPixmap(CardAssets.cardBack, 53.0f, 99.0f, 0.37f);
				g.drawNumber(CardAssets.numbers, 54.0f, 97.0f, n, 2);
			}
		}

		// seat 2
		g.drawPixmap(world.thirdPlayer.sprite, 713.0f, 4.0f);
		if (gameState != GameState.GameOver
				&& gameState != GameState.ShowAICards) {
			if (world.thirdPlayer.cards.size() > 0) {
				g.drawPixmap(CardAssets.cardBack, 721.0f, 99.0f, 0.37f);
				g.drawNumber(CardAssets.numbers, 747.0f, 97.0f,
						world.thirdPlayer.cards.size(), 0);
			}
		}

		// seat 3
		g.drawPixmap(world.firstPlayer.sprite, 4.0f, 213.0f);

		// drawCards
		if (gameState != GameState.GameOver) {
			int width = human.cards.size();
			int orig_x = 35;
			int orig_y = 304;

			// Spreads the hand across virtualWidth - 162 px, but never more than 55 px per card;
			// when capped, the hand is centred. A one-card hand divides by zero, which in float
			// gives infinity, so it takes the cap and is centred. An empty hand gives a negative
			// offset but draws nothing.
			cardOffset = (Globals.virtualWidth - 162) / (float) (width - 1);

			if (cardOffset > 55) {
				cardOffset = 55;
				orig_x = (Globals.virtualWidth - (width - 1) * 55 - 92) / 2;
			}

			// The zone runs from the first card's left edge to the last card's right edge, because
			// both layouts leave orig_x of margin on each side. Its top is the unraised row top at
			// 304.
			this.setCardsTouchZone(orig_x, orig_y, Globals.virtualWidth
					- orig_x, Globals.virtualHeight - (92 - 87));
			synchronized (human.cards) {
				SimpleXYWH r;
				for (int i = 0; i < human.cards.size(); i++) {
					Card card = human.cards.elementAt(i);
					// Selected cards are drawn 20 px higher.
					int verticalOffset = card.selected ? orig_y - 20 : orig_y;
					
					
					//绘制牌玩家的牌
					r = card.bigSprite;
					g.drawPixmap(CardAssets.cardSheet, orig_x + i * cardOffset,
							verticalOffset, r.x, r.y, r.w, r.h);
				}
			}
		}
	}

	/**
	 * Truncates (x - left) / cardOffset to a column. Example: left 100 with offset 55 maps x 320
	 * to index 4. Results outside 0..n-1 become -1.
	 */
	private int getCardsIndex(int x) {
		int i = (int) ((x - cardsTouchZone.left) / cardOffset);
		int n = world.firstPlayer.cards.size();
		// The threshold is one cardOffset past the last card's left edge, so the uncovered face of
		// the last card maps to n - 1 rather than to n or beyond.
		if (x > cardsTouchZone.right - (92 - cardOffset)) {
			i = world.firstPlayer.cards.size() - 1;
		} else if (i >= n || i < 0) {
			i = -1;
		}
		return i;
	}

	private Point getCenter(Pixmap texture, float x, float y) {
		int cx = (int) (texture.getWidth() / 2 + x + 0.5f);
		int cy = (int) (texture.getHeight() / 2 + y + 0.5f);
		return new Point(cx, cy);
	}

	private boolean inCardsTouchZone(int x, int y) {
		return (x > cardsTouchZone.left && x < cardsTouchZone.right
				&& y < cardsTouchZone.bottom && y > cardsTouchZone.top);
	}

	private void initButtons() {
		
		musicButton = new Button(CardAssets.musicOn, null);
		// Starts with the image that matches Globals.audioOn.
		if (Globals.audioOn)
			musicButton.setNormalImage(CardAssets.musicOn);
		else
			musicButton.setNormalImage(CardAssets.musicOff);
		musicButton.x = 642;
		musicButton.y = 11;
		// Toggles the global audio state first, then picks the image from the new value so the
		// icon never drifts from it.
		musicButton.setListener(new Updatable() {
			public void update() {
				// 更新当前音乐的状态
				Globals.toggle();
				if (!Globals.audioOn) {
					musicButton.setNormalImage(CardAssets.musicOff);
				} else {
					musicButton.setNormalImage(CardAssets.musicOn);
				}
			}
		});
		commonButtons.add(musicButton);
		
		// Initialize Buttons
		btnPass = new Button(CardAssets.buttonL, CardAssets.buttonLPressed);
		btnPass.x = 151;
		btnPass.y = 220;
		btnPass.setOverlayImage(CardAssets.pass);
		btnPass.setListener(new Updatable() {
			@Override
			public void update() {
				// Each world action is followed by world.updateButtons(), the same pairing the
				// swipe gestures use in updateRunning.
				world.pass();
				world.updateButtons();
			}

		});
		
		

		// Initialize Buttons
		btnRechoose = new Button(CardAssets.buttonL, CardAssets.buttonLPressed);
		btnRechoose.x = 281;
		btnRechoose.y = 220;
		btnRechoose.setOverlayImage(CardAssets.repick);
		btnRechoose.setListener(new Updatable() {
			@Override
			public void update() {
				world.resetPending();
				world.clearSelection();
				world.updateButtons();
			}
			
		});

		// Initialize Buttons
		btnTip = new Button(CardAssets.buttonL,
				CardAssets.buttonLPressed);
		btnTip.x = 411;
		btnTip.y = 220;
		btnTip.setOverlayImage(CardAssets.tip);
		btnTip.setListener(new Updatable() {
			@Override
			public void update() {
				world.tip();
				world.updateButtons();
			}
		});
		
		// Initialize Buttons
		btnCall = new Button(CardAssets.buttonL, CardAssets.buttonLPressed);
		btnCall.x = 541;
		btnCall.y = 220;
		btnCall.setOverlayImage(CardAssets.put);
		btnCall.setListener(new Updatable() {
			@Override
			public void update() {
				world.playSelected();
				world.updateButtons();
			}
			
		});

		exitButton = new Button(CardAssets.buttonExit, CardAssets.buttonExitPressed);
		exitButton.x = 25;
		exitButton.y = 395;
		exitButton.setListener(new Updatable() {
			@Override
			public void update() {
				
				Globals.game.setScreen(new com.syvadex.ftk.screen.MainMenuScreen());
			}
		});
		
		continueButton = new Button(CardAssets.buttonNext,
				CardAssets.buttonNextPressed);
		continueButton.x = 646;
		continueButton.y = 395;
		// nextGame may show the bet-level dialog instead of starting a round, and in that case the
		// game-over view stays.
		continueButton.setListener(new Updatable() {
			@Override
			public void update() {
				nextGame();
			}
		});
		gameoverButtons.add(exitButton);
		gameoverButtons.add(continueButton);
	}
	

	/**
	 * 判断当前是否有牌被选中
	 */
	private boolean isSelectedCards() {
		for (Card card : world.firstPlayer.cards) {
			if (card.selected) return true;
		}
		
		return false;

	}


	/**
	 * TouchEvent is read as left = action (0 down, 1 up), top = x, right = y. Each newly entered card
	 * is toggled. Cards skipped by a fast drag are toggled too, so the whole sweep flips.
	 */
	private void selectCard(TouchEvent event) {

		// 判定卡牌在手中的序号
		isDownInCardsTouchZone = true;
		// Acts only when the finger has entered a different card; staying on one card never
		// toggles it twice.
		int currentIndex = getCardsIndex(event.x);
		if (currentIndex != lastIndex && currentIndex != -1) {
			

			if (lastIndex >= 0) {
				// A fast move can skip cards, so those strictly between are flipped too. Example:
				// moving from 2 to 5 flips 3 and 4 here, then flips 5 below.
				if (currentIndex - lastIndex > 1) {
					
					int from = lastIndex;
					int to = currentIndex;

					for (int i = from + 1; i < to; i++) {
						Card t = world.firstPlayer.cards.elementAt(i);
						t.selected = !t.selected;
					}
										
				} else if (lastIndex - currentIndex > 1) {
					
					int from = currentIndex;
					int to = lastIndex;

					for (int i = from + 1; i < to; i++) {
						Card t = world.firstPlayer.cards.elementAt(i);
						t.selected = !t.selected;
					}
					
				}
				
			} 
			
			lastIndex = currentIndex;
			Card c = world.firstPlayer.cards.elementAt(currentIndex);
			c.selected = !c.selected;
			world.updateButtons();
			

			// On release the sweep ends and a two-card pick may be widened into a straight.
			if (event.type == 1) {
				this.autoSelectShunZi();
				lastIndex = -1;
			}
		} else if (event.type == 1) {
			this.autoSelectShunZi();
			lastIndex = -1;
		}
		

	}

	/**
	 * 自动选择 顺子
	 */
	private void autoSelectShunZi() {

		Vector<Card> selectedCards = new Vector<Card>();
		Vector<Card> allHandCards = world.firstPlayer.cards;
		// 获取手里被选中的牌
		for (int i = 0, count = allHandCards.size(); i < count; i++) {
			Card r = allHandCards.elementAt(i);
			if (r.selected) {
				selectedCards.add(new Card(r.rank, r.type));
			}
		}

		int count = selectedCards.size();

		if (count != 2 || lastSelectedCardCount != 1) {
			lastSelectedCardCount = selectedCards.size();
			return;
		}
		lastSelectedCardCount = selectedCards.size();

		int pattern = PlayChooser.comboType(selectedCards);

		// 顺子
		if (count == 2 && pattern == -1) {

			int fromRank, toRank;
			int rank1 = selectedCards.get(0).rank;
			int rank2 = selectedCards.get(1).rank;
			if (rank1 > rank2) {
				fromRank = rank2;
				toRank = rank1;
			} else {
				fromRank = rank1;
				toRank = rank2;
			}

			// 先获取手里的加上中间的牌有没重复的
			int old = -1;
			// Adds one hand card per rank strictly between the two selected ranks; old skips only
			// a card whose rank equals the one added just before it.
			for (int i = 0, len = allHandCards.size(); i < len; i++) {
				Card t = allHandCards.elementAt(i);
				if (t.rank > fromRank && t.rank < toRank) {
					if (t.rank != old){
						old = t.rank;
						selectedCards.add(t);
					}
				}
			}
			
			int size = selectedCards.size();

			// Every rank in between must be present. Example: selecting 5 and 8 with 6, 6, 7 in
			// hand adds one 6 and the 7, making size 4 and 8 - 5 = 3, so all four are selected.
			if (toRank - fromRank != size - 1) {
				// 无法自动选牌
				return;
			}

			// 重新设定牌的选择状态
			for (int i = 0; i < size; i++) {
				Card t = selectedCards.elementAt(i);
				t.selected = true;
			}
		}

	}

	private void setCardsTouchZone(int left, int top, int right, int bottom) {
		cardsTouchZone.left = left;
		cardsTouchZone.top = top;
		cardsTouchZone.right = right;
		cardsTouchZone.bottom = bottom;
	}
	

	/**
	 * 面板上的按钮更新了
	 * */
	private void updateButtons(Collection<Button> buttons, List<TouchEvent> events) {
		for(TouchEvent e: events) {
			for (Button b : buttons) {
				b.handleTouch(e);
			}
		}
	}
	
	private void updateGameOver(List<TouchEvent> events) {
		Button button = null;
		for (int i=0,len =events.size();i<len;i++) {
			TouchEvent e = events.get(i);

			boolean handled = false;
			for (int j=0,len1 = gameoverButtons.size();j<len1;j++) {
				button = gameoverButtons.elementAt(j);
				if (button.handleTouch(e)) {
					handled = true;
					break;
				}
			}

			// A release that neither exit nor continue handles starts the next game, even one
			// already handled by commonButtons in onUpdate.
			if (!handled && e.type == 1) {
				nextGame();
			}
		}
	}
	
	/**
	 * A press inside the hand zone drives selection and the drag-up play. Otherwise the action
	 * buttons are tried in order, then commonButtons, and any remaining release is read as a swipe
	 * or a tap.
	 */
	private void updateRunning(List<TouchEvent> events) {

		for (int i=0,len = events.size();i<len;i++) {
			TouchEvent e = events.get(i);

			// 手指按下
			if (e.type == 0) {
				//检测按数字牌的区域
				this.isDownInCardsTouchZone = inCardsTouchZone(e.x,
						e.y);
				this.lastIndex = -1;
			}

			// 手指在牌区按下
			if (isDownInCardsTouchZone) {
				boolean found = false;
				if (e.type == 0) {
					
					//第一次触摸
					isTouchOutCardsHandled = false;
					lastTouchDownX = e.x;
					lastTouchDownY = e.y;
				
				} else {

					//检测 有可能选牌
					int distX = e.x - lastTouchDownX;
					int distY = e.y - lastTouchDownY;

					// 移动距离Y不小于X-2，出牌有可能
					if (Math.abs(distY) >= Math.abs(distX)  - 2) {
						// 向上拖动
						if (distY < -OUT_GAP) {
							if (!isTouchOutCardsHandled) {
								isTouchOutCardsHandled = true;
								// 没有牌被选中
								if (!isSelectedCards()) {
									// 用户选中牌
									lastIndex = -1;
									selectCard(e);
								}
								
								if (btnCall.enabled) {
									world.playSelected();
								}
								world.updateButtons();
							}
							found = false;
							
						} else if (e.type == 1){
							found = true;
						} else {
							found = false;
							
						}
						
					} else {
						// Mostly sideways movement inside the hand continues the sweep selection.
						found = true;
					}
					
					//选牌
					if (found) {
						selectCard(e);
						//如果是手指抬起
						if (e.type == 1) {
							CardAssets.selectCardSound.play();
						}
					}
					
				}
			} else if (btnPass.handleTouch(e) || btnRechoose.handleTouch(e)
					|| btnTip.handleTouch(e) || btnCall.handleTouch(e)) {
			} else {
				boolean handled = false;

				for(Button b: commonButtons) {
					if (b.handleTouch(e)) {
						handled = true;
						break;
					}
				}
				
				if (!handled) {
					if (e.type == 0) {
						
						lastTouchDownX = e.x;
						lastTouchDownY = e.y;
						
					} else if (e.type == 1) {
						
						int distX = e.x - lastTouchDownX;
						int distY = e.y - lastTouchDownY;
						
						// Up more than 30 plays, down more than 40 passes, and sideways more than
						// 30 resets the selection. A release matching none of these is a tap and
						// asks for a tip. Example: a release 50 px right and 10 px down resets.
						if (distY < -OUT_GAP && btnCall.enabled && Math.abs(distY) > Math.abs(distX)) {
							world.playSelected();
							world.updateButtons();
							continue;
						}
						if (distY > OUT_GAP + 10 && btnPass.enabled && Math.abs(distY) > Math.abs(distX)) {
							
							world.pass();
							world.updateButtons();
							continue;
						}
						
						if (Math.abs(distX) > OUT_GAP && Math.abs(distY) < Math.abs(distX)) {

							CardAssets.rechooseSound.play();

							world.resetPending();

							world.clearSelection();
							world.updateButtons();

							continue;
						}

						if(btnTip.enabled) {
							world.tip();
							world.updateButtons();
						}
						
					}
				}
			}
		}
	}
	
	private void updateShowAICards(List<TouchEvent> events) {
	
	}
	
	
	/**
	 * The first player out gains 20 and the last player loses 20, plus 10 for each rank 13 and the
	 * rank value for each 10 or 5 still in hand. Example: holding 5, 10, 13, 13 costs 20 + 35 =
	 * 55.
	 */
	private void settle() {
		world.firstOut.points += 20;
		world.lastPlayer.points -= 20;
		
		int rank = 0;
		for (Card card : world.lastPlayer.cards) {
			if (card.rank == 13) {
				rank += 10;
				continue;
			}
			
			if (card.rank == 10 || card.rank == 5) {
				rank += card.rank;
			}
			
		}
		
		
		world.lastPlayer.points -= rank;

		
		// A score is 1 when the player's points are at least both others', -1 when at most both,
		// and otherwise keeps the player's prior value. All-equal points give every player 1.
		if (world.firstPlayer.points >= world.thirdPlayer.points
				&& world.firstPlayer.points >= world.secondPlayer.points) {
			world.firstPlayer.score = 1;
		} else if (world.firstPlayer.points <= world.thirdPlayer.points
				&& world.firstPlayer.points <= world.secondPlayer.points) {
			world.firstPlayer.score = -1;
		}

		if (world.secondPlayer.points >= world.thirdPlayer.points
				&& world.secondPlayer.points >= world.firstPlayer.points) {
			world.secondPlayer.score = 1;
		} else if (world.secondPlayer.points <= world.thirdPlayer.points
				&& world.secondPlayer.points <= world.firstPlayer.points) {
			world.secondPlayer.score = -1;
		}

		if (world.thirdPlayer.points >= world.firstPlayer.points
				&& world.thirdPlayer.points >= world.secondPlayer.points) {
			world.thirdPlayer.score = 1;
		} else if (world.thirdPlayer.points <= world.firstPlayer.points
				&& world.thirdPlayer.points <= world.secondPlayer.points) {
			world.thirdPlayer.score = -1;
		}

		// 结算金币
		if (world.firstPlayer.score > 0) {

			GoldSettings.addGold(BetSettings.stake);
			CardAssets.winSound.play();
		} else if (world.firstPlayer.score < 0) {
			
			GoldSettings.addGold(-BetSettings.stake);
			CardAssets.loseSound.play();
		}
	}

	/**
	 * 退出当前的游戏
	 * */
	public void exitCurrentGame() {
		
		// 减掉坐下的钱
		GoldSettings.addGold(-BetSettings.stake);
		world.timer.cancel();
	}

	/**
	 * 游戏结束
	 * */
	public void gameOver() {
		
		// The world's timer is cancelled before settle changes points. setDirty forces a redraw,
		// since onUpdate may report no change. The reveal lasts 3000 ms before ShowGameOverTask
		// runs on this screen's timer.
		AdController.showAds();
		
		world.timer.cancel();
		settle();
		
		gameState = GameState.ShowAICards;
		Globals.renderView.setDirty(true);
		
		TimerTask t = new ShowGameOverTask(this);
		timer.schedule(t, 3000);
	}

	/**
	 * The screen is left for good, so its timer thread ends with it.
	 */
	@Override
	public void dispose() {
		timer.cancel();
	}

	public GameState getGameState() {
		return gameState;
	}

	public void nextGame() {
		
		// When the gold multiplier is below the chosen bet level, only the dialog is shown and
		// world and gameState stay as they were.
		if (GoldSettings.getGoldMultiplier() < BetSettings.betLevel) {

			((Game)Globals.game).showRechooseLevelDialog();
			
		} else {
			world = new World(this);
			gameState = GameState.Running;
			lastIndex = -1;
			
			Globals.renderView.setDirty(true);
		}
		
		
	}

	@Override
	public void onDraw() {
		Graphics g = Globals.graphics;

		// 绘制背景
		g.drawPixmap(CardAssets.backgroundGame, 0.0f, 0.0f);

		// 绘制标题
		g.drawPixmap(CardAssets.banner, 109.0f, 0.0f);

		// Citys and Keeper draw only the background and banner.
		switch (gameState) {
		case Running:
			drawRunningUI(FrameTimer.lastFrameDelta);
			break;
		case ShowAICards:
			drawShowAICardsUI();
			break;
		case GameOver:
			drawEnd();
			break;	
		default:
			break;
		}
		
	}

	/**
	 * Returns true when any touch arrived or an error message is still fading, telling the caller
	 * to redraw.
	 */
	@Override
	public boolean onUpdate() {

		List<TouchEvent> events = Globals.input.getTouchEvents();
		boolean dirty = false;
		
		switch(gameState) {
		case Running:
			
			this.updateRunning(events);
			if (world.errorCode > 0) {
				// Fades at 256 per 2000 units of update delta; a delta of 500 removes 64.
				world.errorCode -= FrameTimer.lastUpdateDelta * 256 / 2000;
				dirty = true;
			} else {
				world.forcedPass = false;
				world.invalidPlay = false;
				dirty = false;
			}
			break;
		case ShowAICards:
			this.updateButtons(commonButtons, events);
			break;
		case GameOver:
			this.updateButtons(commonButtons, events);
			this.updateGameOver(events);
			break;
		case Citys:
		case Keeper:
			this.updateButtons(commonButtons, events);
			break;
		}

		if (events.size() > 0 || dirty) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Citys and Keeper only route touches to commonButtons and draw nothing beyond the background.
	 */
	public enum GameState {

		Running,
		ShowAICards,
		GameOver,
		Citys,
		Keeper
	}

}
