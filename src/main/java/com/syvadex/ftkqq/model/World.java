/*
 * Holds the state of one three-seat game and drives its turn cycle. The constructor deals and
 * picks the opener. Each play or pass then runs through advancePlayer and advanceTurn, which
 * rotate the turn, end a round after two passes in a row and schedule computer turns on the shared
 * timer. Points from scoring cards build up during a round and go to the seat whose play stood.
 * The human plays firstPlayer through tip, playSelected and pass, and rejected actions set flags
 * for the screen to read.
 */
package com.syvadex.ftkqq.model;

import com.syvadex.framework.impl.Globals;
import com.syvadex.framework.impl.Grade;
import com.syvadex.ftk.model.CardAssets;
import com.syvadex.ftkqq.screen.GameScreen;

import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

/**
 * State of a single game.
 * 
 */
public final class World {

	/**
	 * Essentially three modes...
	 * 
	 */
	public enum Status {
		/**
		 * Playing takes turns; ShowLastCards is set once two hands are empty, ahead of the delayed
		 * GameOverTask; GameOver calls screen.gameOver().
		 */
		Playing, ShowLastCards, GameOver
	}

	public Status status;

	public Player firstPlayer;

	public Player secondPlayer;

	public Player thirdPlayer;

	/**
	 * The player whose turn it is.
	 */
	public Player currentPlayer;

	/**
	 * Filled in the order that hands empty in playCards; lastPlayer is set at the same time as
	 * secondOut.
	 */
	public Player firstOut;

	public Player secondOut;

	public Player lastPlayer;

	/**
	 * Points from the 5s, 10s and 13s played this round, paid to the round winner in advanceTurn.
	 */
	public int pendingScore;

	/**
	 * Last lead that tip suggested; null makes the next tip start from a fresh copy of the hand.
	 */
	public Vector<Card> pendingCards;

	private Player tipPlayer;

	/**
	 * Passes since the last accepted play, counting skipped empty hands; reaching 2 ends the
	 * round.
	 */
	private int passCount = 0;

	/**
	 * Number of king bombs played.
	 */
	public int jokerBombs = 0;

	/**
	 * Set when a play is attempted with no cards selected.
	 */
	public boolean emptySelection = false;

	/**
	 * Set when the selected cards cannot be played.
	 */
	public boolean invalidPlay = false;

	/**
	 * Set when a tip finds no playable cards and the turn is passed.
	 */
	public boolean forcedPass = false;

	public int errorCode = 0;

	private Vector<Card> deck = new Vector<Card>();

	/**
	 * Cursor handed to PlayFinder.choosePlay across repeated tips; resetPending clears it on each
	 * change of seat.
	 */
	private ComboGroup tipState = new ComboGroup();

	private Vector<Integer> indices = new Vector<Integer>();

	/**
	 * True while the next play leads a round: Pass is disabled and playCards names the combo
	 * instead of using a beat sound.
	 */
	public boolean newRound = true;

	private Random random = new Random();

	/**
	 * Runs the computer turns and the game-over step. The screen cancels it once the game is over
	 * or left, so no turn or settlement runs after that.
	 */
	public Timer timer = new Timer();

	public Vector<Card> scoringCards = new Vector<Card>(12);

	private GameScreen screen;

	/**
	 * deal must come first, because chooseFirstPlayer reads the hands and its setStatus evaluates
	 * them and may schedule a computer turn.
	 */
	public World(final GameScreen screen) {
		Grade.countEvent();
		this.screen = screen;
		deal();
		chooseFirstPlayer();
	}

	/**
	 * Builds a separate Player from PlayChooser.copyCards of the cards and last cards, with the
	 * same passed and finished flags, then evaluates it so result is set before PlayChooser reads
	 * it.
	 */
	private static Player copyHand(final Player hand) {
		final Player newHandTwo = new Player(hand.getKind(),
				PlayChooser.copyCards(hand.cards));
		newHandTwo.passed = hand.passed;
		newHandTwo.finished = hand.finished;
		newHandTwo.setLastCards(PlayChooser.copyCards(hand.getLastCards()));
		newHandTwo.evaluateHand();
		return newHandTwo;
	}

	/**
	 * Buttons are refreshed first. Under Playing, any hand without a result is evaluated, and if
	 * the turn is not firstPlayer's a WorldRefreshTask runs after 100 ms.
	 */
	private void setStatus(Status newStatus) {
		status = newStatus;
		updateButtons();
		if (status == Status.Playing) {
			// evaluate any hand that has not been evaluated yet
			if (firstPlayer.result == null) {
				firstPlayer.evaluateHand();
			}
			if (secondPlayer.result == null) {
				secondPlayer.evaluateHand();
			}
			if (thirdPlayer.result == null) {
				thirdPlayer.evaluateHand();
			}

			if (currentPlayer != firstPlayer) {
				WorldRefreshTask task = new WorldRefreshTask(this);
				timer.schedule(task, 100L);
			}
		} else if (status == Status.GameOver) {
			screen.gameOver();
		}
	}

	/**
	 * Lets the computer-controlled current player take its turn.
	 */
	static void playComputerTurn(final World world) {
		// Responds when either neighbour still shows last cards, using the getNextPlayer seat's
		// reference whenever it is not null; otherwise it leads. A null or empty choice becomes a
		// pass in playCards.
		final Player previous = world.getPreviousPlayer();
		final Player next = world.getNextPlayer();
		final Vector<Card> lastA = previous.getLastCards();
		final Vector<Card> lastB = next.getLastCards();
		Vector<Card> move;
		if ((lastA != null && lastA.size() != 0)
				|| (lastB != null && lastB.size() != 0)) {
			move = PlayChooser.chooseResponse(lastB == null ? lastA
					: lastB, world.pendingScore, world.currentPlayer, next,
					previous);
		} else {
			move = PlayChooser.chooseMove(world.currentPlayer, next,
					previous);
		}
		world.playCards(move);
	}

	static void applyStatus(final World world, final Status newStatus) {
		world.setStatus(newStatus);
	}

	/**
	 * Empty or null means a pass, and a selection that currentPlayer.play rejects sets
	 * invalidPlay. In every case the turn moves on at the end.
	 */
	private void playCards(Vector<Card> selection) {
		if (selection == null || selection.size() == 0) {
			passCount++;
			playPassSound();
		} else if (currentPlayer.play(selection)) {
			passCount = 0;
			Hand aHand = new Hand(selection);
			int type = aHand.type;
			// Hand types 16 and 15 both add to jokerBombs; types 1 to 3 index the sound arrays by
			// rank, so those arrays must cover every rank a Hand reports.
			if (type == 16) {
				jokerBombs++;
				CardAssets.boomSound.play();
				CardAssets.wangzhaSound.play();
			} else if (type == 15) {
				jokerBombs++;
				CardAssets.boomSound.play();
				CardAssets.zhadanSound.play();
			} else if (type == 1) {
				CardAssets.singleSounds[aHand.rank].play();
			} else if (type == 2) {
				CardAssets.pairSounds[aHand.rank].play();
			} else if (type == 3) {
				CardAssets.tripleSounds[aHand.rank].play();
			} else {
				if (newRound) {
					CardAssets.giveCardSound.play();
					if (type == 8) {
						CardAssets.shunziSound.play();
					} else if (type == 9) {
						CardAssets.lianduiSound.play();
					} else if (type == 10 || type == 11 || type == 12) {
						CardAssets.feijiSound.play();
					} else if (type == 4) {
						CardAssets.sandaiyiSound.play();
					} else if (type == 5) {
						CardAssets.sandaiyiduiSound.play();
					} else if (type == 6) {
						CardAssets.sidaierSound.play();
					} else if (type == 7) {
						CardAssets.sidailiangduiSound.play();
					}
				} else if (!newRound) {
					CardAssets.giveCardSound.play();
					int randomBeatIndex = random.nextInt(3) + 1;
					if (randomBeatIndex == 1) {
						CardAssets.dani1Sound.play();
					} else if (randomBeatIndex == 2) {
						CardAssets.dani2Sound.play();
					} else {
						CardAssets.dani3Sound.play();
					}
				}
			}
			newRound = false;
			// announce the last cards and record the finishing order
			if (currentPlayer.cards.size() == 2) {
				currentPlayer.ready = true;
				CardAssets.alert2Sound.play();
			} else if (!currentPlayer.ready && currentPlayer.cards.size() == 1) {
				CardAssets.alert1Sound.play();
			} else if (currentPlayer.cards.size() == 0) {
				if (firstOut == null) {
					firstOut = currentPlayer;
				} else if (secondOut == null) {
					secondOut = currentPlayer;

					// lastPlayer is the first seat among third, first and second that still holds
					// cards.
					if (thirdPlayer.cards.size() > 0) {
						lastPlayer = thirdPlayer;
					} else if (firstPlayer.cards.size() > 0) {
						lastPlayer = firstPlayer;
					} else {
						lastPlayer = secondPlayer;
					}
				}
			}
			// Rank 13 scores 10 and ranks 10 and 5 score face value, so playing 5, 10 and 13 adds
			// 25 to pendingScore.
			Iterator itor = selection.iterator();
			while (itor.hasNext()) {
				Card current = (Card) itor.next();
				if (current.rank == 13) {
					scoringCards.add(current);
					pendingScore += 10;
				} else if (current.rank == 10 || current.rank == 5) {
					scoringCards.add(current);
					pendingScore += current.rank;
				}
			}
		} else {
			invalidPlay = true;
			forcedPass = false;
			errorCode = 255;
		}
		advancePlayer();
		advanceTurn();
	}

	/**
	 * Marks each card in find as selected when list holds a card of the same rank and suit,
	 * comparing values rather than object identity.
	 */
	private static void markMatches(Vector<Card> find, Vector<Card> list) {
		CardAssets.selectCardSound.play();
		int size = find.size();
		for (int counter = 0; counter < size; counter++) {
			Card testCard = find.elementAt(counter);
			int size2 = list.size();
			for (int counter2 = 0; counter2 < size2; counter2++) {
				Card genuineCard = list.elementAt(counter2);
				if (genuineCard.rank == testCard.rank
						&& genuineCard.type == testCard.type) {
					testCard.selected = true;
					break;
				}
			}
		}
	}

	/**
	 * Splits the 52 shuffled cards into 17, 17 and 18, copies each into a new Card, sorts each
	 * hand, then gives the hands to the seats in one of three random rotations.
	 */
	private void deal() {
		deck = new Vector<Card>(CardDeck.newShuffledDeck());
		TableState.reset(deck);
		int size = deck.size();
		Vector<Card> firstHand = new Vector<Card>();
		Vector<Card> secondHand = new Vector<Card>();
		Vector<Card> thirdHand = new Vector<Card>();
		for (int counter = 0; counter < size; counter++) {
			final Card card = deck.elementAt(counter);
			if (counter < 17) {
				firstHand.add(new Card(card.rank, card.type));
			} else if (counter < 34) {
				secondHand.add(new Card(card.rank, card.type));
			} else {
				thirdHand.add(new Card(card.rank, card.type));
			}
		}
		firstHand = PlayChooser.sortedCopy(firstHand);
		secondHand = PlayChooser.sortedCopy(secondHand);
		thirdHand = PlayChooser.sortedCopy(thirdHand);
		int seatArrangement = random.nextInt(3);
		if (seatArrangement == 0) {
			firstPlayer = new Player(Player.TYPE_ONE, firstHand);
			secondPlayer = new Player(Player.TYPE_TWO, secondHand);
			thirdPlayer = new Player(Player.TYPE_THREE, thirdHand);
		} else if (seatArrangement == 1) {
			firstPlayer = new Player(Player.TYPE_ONE, secondHand);
			secondPlayer = new Player(Player.TYPE_TWO, thirdHand);
			thirdPlayer = new Player(Player.TYPE_THREE, firstHand);
		} else {
			firstPlayer = new Player(Player.TYPE_ONE, thirdHand);
			secondPlayer = new Player(Player.TYPE_TWO, firstHand);
			thirdPlayer = new Player(Player.TYPE_THREE, secondHand);
		}
	}

	/**
	 * The holder of the heart 3 opens. The third seat needs no search, since it must hold that
	 * card if neither of the first two does.
	 */
	private void chooseFirstPlayer() {
		boolean found = false;
		Iterator itor = firstPlayer.cards.iterator();
		while (itor.hasNext()) {
			final Card card = (Card) itor.next();
			if (card.rank == 3 && card.type == Card.CardType.HEART) {
				currentPlayer = firstPlayer;
				found = true;
				break;
			}
		}
		if (!found) {
			itor = secondPlayer.cards.iterator();
			while (itor.hasNext()) {
				final Card card = (Card) itor.next();
				if (card.rank == 3 && card.type == Card.CardType.HEART) {
					currentPlayer = secondPlayer;
					found = true;
					break;
				}
			}
			if (!found) {
				currentPlayer = thirdPlayer;
			}
		}
		setStatus(Status.Playing);
	}

	private void advanceTurn() {
		currentPlayer.setLastCards(null);
		// After two passes in a row, the seat now to play is the one whose play stood; it takes
		// the scoring cards and pendingScore, and the next play leads.
		if (passCount >= 2) {
			newRound = true;
			passCount = 0;
			updateButtons();
			currentPlayer.wonCards.addAll(scoringCards);
			Collections.sort(currentPlayer.wonCards);
			currentPlayer.points += pendingScore;
			scoringCards.clear();
			pendingScore = 0;
			// game over conditions
			boolean gameOver = false;
			int secondEmptyFactor = secondPlayer.cards.size();
			int thirdEmptyFactor = thirdPlayer.cards.size();
			int firstEmptyFactor = firstPlayer.cards.size();
			// The game ends once any two hands are empty; returning here stops any further turn
			// from being scheduled before GameOverTask runs one second later.
			if (secondEmptyFactor == 0 && thirdEmptyFactor == 0) {
				gameOver = true;
			} else {
				if (secondEmptyFactor == 0 && firstEmptyFactor == 0) {
					gameOver = true;
				} else {
					if (thirdEmptyFactor == 0 && firstEmptyFactor == 0) {
						gameOver = true;
					}
				}
			}
			if (gameOver) {
				setStatus(Status.ShowLastCards);
				GameOverTask task = new GameOverTask(this);
				timer.schedule(task, 1000L);
				return;
			}
		}

		// nuance: if next player already has no more cards
		// then skip him/her and check the player after that
		if (currentPlayer.cards.size() == 0) {
			passCount++;
			advancePlayer();
			advanceTurn();
			return;
		}

		// let the computer take its turn
		if (currentPlayer.getKind() != Player.TYPE_ONE) {
			WorldTickTask task = new WorldTickTask(this);
			timer.schedule(task, 1000L);
		}
	}

	/**
	 * Refills indices from last position to first, so a 3-card hand gives 2, 1, 0.
	 */
	private void resetIndices() {
		final int size = firstPlayer.cards.size();
		indices.removeAllElements();
		for (int counter = size - 1; counter >= 0; counter--) {
			indices.add(counter);
		}
	}

	/**
	 * Returns the seat advancePlayer moves to next, while getNextPlayer returns the seat that
	 * moved just before.
	 */
	final Player getPreviousPlayer() {
		return currentPlayer.getKind() == Player.TYPE_THREE ? secondPlayer
				: currentPlayer.getKind() == Player.TYPE_TWO ? firstPlayer
						: thirdPlayer;
	}

	final Player getNextPlayer() {
		return currentPlayer.getKind() == Player.TYPE_THREE ? firstPlayer
				: currentPlayer.getKind() == Player.TYPE_TWO ? thirdPlayer
						: secondPlayer;
	}

	/**
	 * Rotates play from first to third to second and back to first, flags the outgoing seat
	 * finished and the incoming one not, then drops tip state.
	 */
	private void advancePlayer() {
		currentPlayer.finished = true;
		if (currentPlayer.getKind() == Player.TYPE_THREE) {
			currentPlayer = secondPlayer;
		} else if (currentPlayer.getKind() == Player.TYPE_TWO) {
			currentPlayer = firstPlayer;
		} else {
			currentPlayer = thirdPlayer;
		}
		currentPlayer.finished = false;
		resetPending();
		updateButtons();
	}

	/**
	 * Picks one of four pass sounds, so passSounds needs at least four entries.
	 */
	private void playPassSound() {
		int index = random.nextInt(4);
		CardAssets.passSounds[index].play();
	}

	public final void pass() {
		clearSelection();
		playPassSound();
		passCount++;
		advancePlayer();
		advanceTurn();
	}

	public final void clearSelection() {
		final int size = currentPlayer.cards.size();
		for (int counter = 0; counter < size; counter++) {
			Card card = currentPlayer.cards.elementAt(counter);
			card.selected = false;
		}
	}

	/**
	 * Suggests a play for firstPlayer, treating thirdPlayer as the seat after it and secondPlayer
	 * as the one before. When leading, the first tip copies the hand into tipPlayer; later tips
	 * pass the previous suggestion to PlayChooser.containsCards and re-evaluate. If no combos
	 * remain, the loop restarts from a fresh copy. When responding and no play is found, the turn
	 * is passed.
	 */
	public final void tip() {
		while (true) {
			clearSelection();
			final Player previous = thirdPlayer;
			final Player next = secondPlayer;
			final Player player = firstPlayer;
			final Vector<Card> lastA = previous.getLastCards();
			final Vector<Card> lastB = next.getLastCards();
			if ((lastA == null || lastA.size() == 0)
					&& (lastB == null || lastB.size() == 0)) {
				if (pendingCards == null) {
					tipPlayer = copyHand(player);
				} else {
					PlayChooser.containsCards(tipPlayer.cards, pendingCards);
					tipPlayer.evaluateHand();
					if (tipPlayer.result == null
							|| tipPlayer.result.combos.size() == 0) {
						pendingCards = null;
						continue;
					}
				}
				pendingCards = PlayChooser.chooseMove(tipPlayer,
						copyHand(previous), copyHand(next));
				markMatches(player.cards, pendingCards);
			} else {
				final Vector<Card> selection = lastB == null ? lastA : lastB;
				final Vector<Card> result = PlayFinder.choosePlay(selection,
						player, tipState);
				if (result == null || result.size() == 0) {
					forcedPass = true;
					invalidPlay = false;
					errorCode = 255;
					pass();
				} else {
					markMatches(player.cards, result);
				}
			}
			break;
		}
	}

	/**
	 * Copies the selected cards into new Card objects and plays them only if
	 * PlayChooser.isWinningPlay accepts them against the other two seats. Otherwise it sets
	 * invalidPlay and errorCode 255 and the turn stays put.
	 */
	public final void playSelected() {
		Vector<Card> selection = new Vector<Card>();
		final int size = currentPlayer.cards.size();
		for (int counter = 0; counter < size; counter++) {
			Card card = currentPlayer.cards.elementAt(counter);
			if (card.selected) {
				selection.add(new Card(card.rank, card.type));
			}
		}
		if (selection.size() == 0) {
			emptySelection = true;
			return;
		}
		final Player next = getNextPlayer();
		final Player previous = getPreviousPlayer();

		final Player curPlayer = currentPlayer;

		if (PlayChooser.isWinningPlay(next, previous, selection)) {
			playCards(selection);
			resetIndices();
		} else {
			invalidPlay = true;
			forcedPass = false;
			errorCode = 255;
		}

	}

	public final void resetPending() {
		pendingCards = null;
		tipState.level = 0;
		tipState.options.removeAllElements();
	}

	/**
	 * All four buttons are off unless it is firstPlayer's turn during Playing. Pass is off at the
	 * start of a round, Tip is on, and Rechoose and Call need at least one selected card. The view
	 * is marked dirty in every case.
	 */
	public final void updateButtons() {
		boolean myTurn = currentPlayer.getKind() == Player.TYPE_ONE;
		if (!myTurn || status == Status.ShowLastCards
				|| status == Status.GameOver) {
			screen.btnPass.enabled = false;
			screen.btnRechoose.enabled = false;
			screen.btnTip.enabled = false;
			screen.btnCall.enabled = false;
		} else if (status == Status.Playing) {
			if (newRound) {
				screen.btnPass.enabled = false;
			} else {
				screen.btnPass.enabled = true;
			}
			screen.btnTip.enabled = true;
			boolean activate = false;
			final int size = firstPlayer.cards.size();
			for (int counter = 0; counter < size; counter++) {
				Card card = firstPlayer.cards.elementAt(counter);
				if (card.selected) {
					activate = true;
					break;
				}
			}
			if (activate) {
				screen.btnRechoose.enabled = true;
				screen.btnCall.enabled = true;
			} else {
				screen.btnRechoose.enabled = false;
				screen.btnCall.enabled = false;
			}
		}
		Globals.renderView.setDirty(true);
	}
}
