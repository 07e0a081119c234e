/*
 * Runs one round of a three-hand card game. startRound deals three piles into CardAdvisor hands
 * and makes the seat whose hand has a king mySeat, which leads and plays alone against the other
 * two; seats are 1 (playerOne, upper), 2 (mPlayerThree, local) and 3 (playerTwo, lower). playTurn
 * applies a computer play for seat 1 or 3 chosen by chooseMove, and advanceTurn moves turnSeat
 * round, settles tricks, and enables the local buttons or schedules a TurnTask. Point cards
 * gathered by playMoveSound go to a side when a trick closes; ScoreTask, then EndTask, finish the
 * round on the table's Timer thread.
 */
package com.syvadex.ftk.model;

import com.syvadex.framework.impl.Grade;
import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.Game;
import com.syvadex.ftk.GoldSettings;
import com.syvadex.ftk.screen.GameScreen;
import com.syvadex.ftk.screen.GameScreen.GameState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

public final class GameTable {
	/**
	 * Point totals of the king holder's side and of the other side, summed by ScoreTask from the
	 * won cards; startRound zeroes them.
	 */
	public int             scoreWon;
	public int             scoreLost;

	/**
	 * Hands of seats 1, 3 and 2 in that order, rebuilt by each startRound.
	 */
	public CardAdvisor     playerOne;
	public CardAdvisor     playerTwo;
	public CardAdvisor     mPlayerThree;

	/**
	 * Seat of the latest non-pass play in the current trick, or -1 when the next play leads.
	 */
	public int             lastPlayer;
	/**
	 * The play to beat; null means a new trick.
	 */
	public CardCombination lastMove;
	/**
	 * Points in trickCard: 10 per rank 13 and face value per rank 5 or 10; zeroed when the trick
	 * is collected.
	 */
	public int             pendingPoints;

	/**
	 * Role slots fixed per round by startRound: current is the king holder, next and previous the
	 * hands after and before it. Example: mySeat 3 gives current playerTwo, next mPlayerThree,
	 * previous playerOne.
	 */
	private CardAdvisor    currentPlayer;

	private CardAdvisor    nextPlayer;

	private CardAdvisor    previousPlayer;

	/**
	 * Set by ScoreTask when one side ends with zero points; it doubles the gold moved.
	 */
	public boolean         perfectRound = false;

	/**
	 * Point cards won by the king holder's side and by the other side; writes here lock on the
	 * list itself, since timer tasks fill them.
	 */
	public List<Card>      myWonCard  = new ArrayList<Card>( 12 );
	public List<Card>      opponentWonCard  = new ArrayList<Card>( 12 );
	/**
	 * Point cards played in the current trick, waiting for a side to win them.
	 */
	public List<Card>      trickCard   = new ArrayList<Card>( 12 );

	/**
	 * Seat whose hand has the king; -1 only while startRound resets.
	 */
	public int             mySeat   = -1;
	/**
	 * True when the next play leads a trick; the local pass button and the sound choice depend on
	 * it.
	 */
	public boolean         firstMove  = true;
	/**
	 * Seat whose turn it is, advanced 1, 2, 3, 1 by advanceTurn.
	 */
	private int            turnSeat = -1;

	/**
	 * Seat that passed most recently, reset to -1 by any play.
	 */
	public int             passedSeat  = -1;
	/**
	 * Seats in the order their hands emptied.
	 */
	public int             firstOutSeat = -1;
	public int             secondOutSeat = -1;
	/**
	 * Round ends when the turn comes back to this seat; playTurn sets it to the king holder's seat
	 * when that hand empties first, or to the second seat to empty.
	 */
	public int             lastOutSeat  = -1;

	/**
	 * Set by ScoreTask: 1 king side ahead, 2 tie, 3 behind; -1 until scored.
	 */
	public int             resultKind = -1;

	/**
	 * Chooses among pass sounds and follow-up sounds.
	 */
	private Random         random   = new Random();

	public GameScreen      screen;
	/**
	 * Runs TurnTask, ScoreTask and EndTask one at a time on a single background thread, in order
	 * of due time.
	 */
	public Timer           timer;

	float                unusedFloat = 0;

	public GameTable(GameScreen screen) {
		this.screen = screen;
		timer = new Timer();
	}

	// Picks a play for the computer player; actingPlayer is 1 for current, 2 for next, 3 for previous.
	private CardCombination chooseMove( CardAdvisor current, CardAdvisor next, CardAdvisor previous, CardCombination lastMove, int actingPlayer ) {
		CardCombination move = null;
		int lastMoveRole = -1;
		// lastMoveRole is the role of the player who made lastMove, numbered as for actingPlayer. It
		// stays -1 when lastPlayer is -1, which means this play leads a new trick.
		switch ( mySeat ) {
		// Example: mySeat 3 makes playerTwo current, mPlayerThree next and playerOne previous, so
		// lastPlayer 1 maps to role 3 and lastPlayer 3 to role 1.
		case 1: {
			if ( lastPlayer == 1 ) {
				lastMoveRole = 1;
			} else if ( lastPlayer == 2 ) {
				lastMoveRole = 3;
			} else if ( lastPlayer == 3 ) {
				lastMoveRole = 2;
			}
			break;
		}

		case 2: {
			if ( lastPlayer == 1 ) {
				lastMoveRole = 2;
			} else if ( lastPlayer == 2 ) {
				lastMoveRole = 1;
			} else if ( lastPlayer == 3 ) {
				lastMoveRole = 3;
			}
			break;
		}
		case 3: {
			if ( lastPlayer == 1 ) {
				lastMoveRole = 3;
			} else if ( lastPlayer == 2 ) {
				lastMoveRole = 2;
			} else if ( lastPlayer == 3 ) {
				lastMoveRole = 1;
			}
			break;
		}
		}

		if ( actingPlayer == 1 ) {
			// Leading as king holder: if one opponent is out and the other holds fewer than 3
			// cards, the play is chosen against that count.
			if ( lastMoveRole < 0 ) {
				if ( previous.hand.size() <= 0 && next.hand.size() < 3 ) {
					move = current.suggestPlay( null, next.hand.size() );
				} else if ( next.hand.size() <= 0 && previous.hand.size() < 3 ) {
					move = current.suggestPlay( null, previous.hand.size() );
				} else {
					move = current.suggestPlayFor( null, false );
				}
			} else {
				// Following: starts from the advisor's answer to lastMove, then may switch to a
				// count-aware play or to a pass.
				move = current.suggestPlayFor( this.lastMove, false );
				// When seat 3 went out first and next holds 0 to 2 cards, a weight-1 answer of
				// kind 1 to 3 (kind 1 to 2 if next still has cards) is replaced by a play chosen
				// against next's count; the branch below does the same for seat 2 and previous.
				if ( firstOutSeat == 3 && next.hand.size() < 3 ) {
					if ( next.hand.size() <= 0 ) {
						if ( move.kind <= 3 && move.kind > 0 && this.lastMove.weight == 1 ) {
							move = current.suggestPlay( this.lastMove, 0 );
						}
					} else if ( move.kind <= 2 && move.kind > 0 && this.lastMove.weight == 1 ) {
						move = current.suggestPlay( this.lastMove, next.hand.size() );
					}
				} else if ( firstOutSeat == 2 && previous.hand.size() < 3 ) {
					if ( previous.hand.size() <= 0 ) {
						if ( move.kind <= 3 && move.kind > 0 && this.lastMove.weight == 1 ) {
							move = current.suggestPlay( this.lastMove, 0 );
						}
					} else if ( move.kind <= 2 && move.kind > 0 && this.lastMove.weight == 1 ) {
						move = current.suggestPlay( this.lastMove, previous.hand.size() );
					}
				} else if ( move.kind == 2 && move.highValue > 11 ) {
					int tripleCount = current.triples.size();
					// Loose cards: singles minus two per triple, plus one, minus each triple
					// combo, special combo and quad, minus one more with the king. Example: 6
					// singles, 1 triple, no combos or quads, king held gives 6 - 2 + 1 - 1 = 4, so
					// the pair passes.
					int looseCount = current.singles.size() - tripleCount * 2 + 1 - current.tripleCombos.size() - current.specialCombos.size() -
							current.quads.size();
					if ( current.king != null ) {
						--looseCount;
					}

					// Null means pass.
					move = looseCount > 2 ? null : move;
				} else if ( move.kind > this.lastMove.kind && this.lastMove.kind < 6 && pendingPoints < 30 ) {
					int tripleCount = current.triples.size();
					int singleCount = current.singles.size();
					int looseCount = singleCount - tripleCount * 2 + 1 - current.tripleCombos.size() - current.specialCombos.size() - current.quads.size();
					if ( current.king != null ) {
						--looseCount;
					}

					if ( looseCount == 2 && current.singles.get( singleCount - 1 ).cards.get( 0 ).rank < 12 ) {
						if ( !( current.pairs.size() > 0 &&
								current.pairs.get( current.pairs.size() - 1 ).cards.get( 0 ).rank > 11 ) ) {
							move = null;
						}
					} else if ( looseCount > 2 ) {
						// a high pair counts as two fewer loose cards
						if ( current.pairs.size() > 0 &&
								current.pairs.get( current.pairs.size() - 1 ).cards.get( 0 ).rank > 11 ) {
							looseCount -= 2;
						}

						if ( looseCount > 1 ) {
							move = null;
						}
					}
				}
			}

			return move;
		}

		// Next player. lastMoveRole 2 leaves move null, so this seat passes.
		if ( actingPlayer == 2 ) {
			if ( lastMoveRole < 0 ) {
				// Leading as next: against a king hand under 3 cards, the play is chosen against
				// that count.
				if ( current.hand.size() < 3 ) {
					move = next.suggestPlay( null, current.hand.size() );
				} else {
					move = next.suggestPlayFor( null, true );
				}
			} else if ( lastMoveRole == 3 ) {
				// Answering the partner in role 3: a single is beaten only when the king hand
				// holds 1 card (single below 12) or 2 cards (single below 10); otherwise only a
				// weight-1 single or pair below 10 is answered, with the same kind and not a
				// single 13 or a pair above 10. Everything else passes.
				if ( current.hand.size() < 3 ) {
					if ( current.hand.size() == 1 && lastMove.highValue < 12 && lastMove.kind == 1 ) {
						move = next.suggestPlayFor( lastMove, true );
						// A single answer to a one-card king hand is swapped for one chosen
						// against that count.
						if ( move.kind == 1 ) {
							move = next.suggestPlay( lastMove, current.hand.size() );
						}
					} else if ( current.hand.size() == 2 && lastMove.highValue < 10 && lastMove.kind == 1 ) {
						move = next.suggestPlayFor( lastMove, false );
					}
				} else if ( lastMove.highValue < 10 && lastMove.kind < 3 && lastMove.weight == 1 ) {
					CardCombination candidate = next.suggestPlayFor( lastMove, false );
					if ( candidate.kind == lastMove.kind && ( candidate.kind != 1 || candidate.highValue != 13 ) &&
							( candidate.kind != 2 || candidate.highValue <= 10 ) ) {
						move = candidate;
					}
				}
			} else if ( lastMoveRole == 1 ) {
				// Answering the king holder: the same count-aware swap role 1 uses, keyed on the
				// king hand's size.
				move = next.suggestPlayFor( lastMove, true );
				if ( current.hand.size() < 3 ) {
					if ( current.hand.size() <= 0 ) {
						if ( move.kind <= 3 && move.kind > 0 && lastMove.weight == 1 ) {
							move = next.suggestPlay( lastMove, 0 );
						}
					} else if ( move.kind <= 2 && move.kind > 0 && lastMove.weight == 1 ) {
						move = next.suggestPlay( lastMove, current.hand.size() );
					}
				}
			}

			return move;
		}

		// Any role other than 1 to 3 passes.
		if ( actingPlayer != 3 ) {
			return move;
		}

		// Leading as previous; lastMove is null here.
		if ( lastMoveRole < 0 ) {
			if ( current.hand.size() < 3 ) {
				move = previous.suggestPlay( lastMove, current.hand.size() );
			} else {
				move = previous.suggestPlayFor( lastMove, false );
			}

			return move;
		}

		CardCombination candidate;
		if ( lastMoveRole == 2 ) {
			// Answering the partner in role 2: with a short king hand, a play that would not empty
			// previous's hand passes when it is kind 6 or higher, a single of 11 or more, or a
			// pair; with 3 or more king cards it plays only when seat 1 went out first, and then
			// not a kind 6 or higher unless it empties the hand.
			if ( current.hand.size() < 3 ) {
				candidate = previous.suggestPlayFor( lastMove, false );
				if ( ( candidate.kind == -1 || candidate.cards.size() != previous.hand.size() ) &&
						( candidate.kind >= 6 || ( candidate.kind == 1 && candidate.highValue >= 11 ) || candidate.kind == 2 ) ) {
					return move;
				}
			} else {
				if ( firstOutSeat != 1 ) {
					return move;
				}

				candidate = previous.suggestPlayFor( lastMove, false );
				if ( ( candidate.kind == -1 || candidate.cards.size() != previous.hand.size() ) && current.hand.size() >= 3 &&
						candidate.kind >= 6 ) {
					return move;
				}
			}
		} else {
			// Only a play by the king holder is answered; lastMoveRole 3, previous's own play, passes.
			if ( lastMoveRole != 1 ) {
				return move;
			}

			// Answering the king holder.
			candidate = previous.suggestPlayFor( lastMove, false );
			// With the king hand short, the same count-aware swap as roles 1 and 2; if no swap
			// applies the plain candidate is played.
			if ( current.hand.size() < 3 ) {
				if ( current.hand.size() <= 0 ) {
					if ( candidate.kind <= 3 && candidate.kind > 0 && lastMove.weight == 1 ) {
						return previous.suggestPlay( lastMove, 0 );
					}
				} else if ( candidate.kind <= 2 && candidate.kind > 0 && lastMove.weight == 1 ) {
					return previous.suggestPlay( lastMove, current.hand.size() );
				}
			} else if ( lastMove.kind < 6 && candidate.kind >= 2 ) {
				// Against a kind below 6, previous steps aside when next would answer with a lower
				// kind or the same kind no higher, leaving the trick to next.
				CardCombination nextCandidate = next.suggestPlayFor( lastMove, true );
				if ( ( nextCandidate.kind >= 0 && nextCandidate.kind < candidate.kind ) ||
						( nextCandidate.kind == candidate.kind && nextCandidate.highValue <= candidate.highValue ) ) {
					return move;
				}
			}
		}

		// A candidate of kind -1 comes back as is; playTurn treats it as a pass.
		return candidate;
	}

	/**
	 * Closes the trick: point cards go to the side of turnSeat, which is lastPlayer whenever
	 * advanceTurn calls this.
	 */
	private void collectTrick() {
		if ( trickCard.size() > 0 ) {
			if ( turnSeat == mySeat ) {
				synchronized ( this.myWonCard ) {
					this.myWonCard.addAll( this.trickCard );
				}
			}
			else {
				synchronized ( this.opponentWonCard ) {
					this.opponentWonCard.addAll( this.trickCard );
				}
			}

			this.trickCard.clear();
			this.pendingPoints = 0;
		}

		// Runs even with no point cards, so the next play starts a new trick.
		this.firstMove = true;
		this.lastPlayer = -1;
		this.lastMove = null;
	}

	private void clearCardContainers() {
		this.screen.mUpCC.setCards( null );
		this.screen.mMyCC.setCards( null );
		this.screen.mDownCC.setCards( null );
	}

	/**
	 * Deals a new round. When gold is below BetSettings.betLevel only the re-choose dialog is
	 * shown and no state changes.
	 */
	public final void startRound() {
		Map<Integer, List<Card>> piles;
		if ( GoldSettings.getGoldMultiplier() < BetSettings.betLevel) {
			( ( Game )Globals.game ).showRechooseLevelDialog();
		}
		else {
			Grade.countEvent();
			this.perfectRound = false;
			synchronized ( this.myWonCard ) {
				this.myWonCard.clear();
			}

			this.scoreWon = 0;
			synchronized ( this.opponentWonCard ) {
				this.opponentWonCard.clear();
			}

			this.scoreLost = 0;
			this.trickCard.clear();

			this.playerOne = null;
			this.playerTwo = null;
			this.mySeat = -1;
			this.firstMove = false;
			this.turnSeat = -1;
			this.lastPlayer = -1;
			this.lastMove = null;
			this.pendingPoints = 0;
			this.passedSeat = -1;
			this.firstOutSeat = -1;
			this.secondOutSeat = -1;
			this.lastOutSeat = -1;
			this.resultKind = -1;
			this.screen.btnPass.enabled = true;
			this.screen.btnRechoose.enabled = true;
			this.screen.btnTip.enabled = true;
			this.screen.btnCall.enabled = true;
			this.screen.mUpCC.setCards( null );
			this.screen.mDownCC.setCards( null );
			this.screen.mMyCC.setCards( null );
			// Piles keyed 1, 2 and 3 from a shuffled deck.
			piles = Deck.dealPiles( Deck.shuffledDeck() );
			this.playerOne = new CardAdvisor( piles.get( 1 ) );
			this.playerTwo = new CardAdvisor( piles.get( 2 ) );
			this.mPlayerThree = new CardAdvisor( piles.get( 3 ) );
			// The local container shows mPlayerThree, so seat 2 is the local hand.
			this.screen.mMyCardContainer.setCards( this.mPlayerThree.hand );
			this.screen.mDownCardContainer.setCards( this.playerTwo.hand );
			this.screen.mUpCardContainer.setCards( this.playerOne.hand );
			// The first hand found with a king sets mySeat and the role slots; if neither computer
			// hand has one, the local hand is taken.
			if ( this.playerOne.king != null ) {
				this.mySeat = 1;
				this.currentPlayer = this.playerOne;
				this.nextPlayer = this.playerTwo;
				this.previousPlayer = this.mPlayerThree;
			}
			else if ( this.playerTwo.king != null ) {
				this.mySeat = 3;
				this.currentPlayer = this.playerTwo;
				this.nextPlayer = this.mPlayerThree;
				this.previousPlayer = this.playerOne;
			}
			else {
				this.mySeat = 2;
				this.currentPlayer = this.mPlayerThree;
				this.nextPlayer = this.playerOne;
				this.previousPlayer = this.playerTwo;
			}

			this.screen.mGameState = GameState.PLAYING;
			this.firstMove = true;
			this.turnSeat = this.mySeat;
			// The king holder leads: a computer seat plays at once on the caller's thread, while
			// the local seat waits with pass disabled, as a lead cannot pass.
			if ( this.turnSeat != 2 ) {
				this.playTurn();
			}
			else {
				this.screen.btnPass.enabled = false;
			}

		}
	}

	/**
	 * Besides sounds, adds the play's point cards to trickCard and pendingPoints and clears
	 * firstMove; playTurn calls it before advanceTurn, which reads both.
	 */
	public final void playMoveSound( CardCombination combination ) {
		int kind;
		// A pass plays one of 4 random pass sounds.
		if ( combination == null || combination.kind == -1 ) {
			if ( Globals.audioOn ) {
				CardAssets.passSounds[random.nextInt( 4 )].play();
			}
		}
		else {
			int count = combination.cards.size();
			int index = 0;
			for(; index < count; ++index) {
				Card card = combination.cards.get( index );
				// Example: a play of 5, 10 and 13 adds 25 to pendingPoints.
				if ( card.rank == 13 ) {
					this.trickCard.add( card );
					this.pendingPoints += 10;
				}
				else if ( card.rank == 5 || card.rank == 10 ) {
					this.trickCard.add( card );
					this.pendingPoints += card.rank;
				}
			}

			kind = combination.kind;
			if ( kind == 9 ) {
				CardAssets.boomSound.play();
				CardAssets.wangzhaSound.play();
			}
			else if ( kind == 8 ) {
				CardAssets.boomSound.play();
				CardAssets.zhadanSound.play();
			}
			else if ( kind == 1 ) {
				// highValue indexes the sound arrays directly.
				CardAssets.singleSounds[combination.highValue].play();
			}
			else if ( kind == 2 && combination.weight == 1 ) {
				CardAssets.pairSounds[combination.highValue].play();
			}
			else if ( kind == 3 && combination.weight == 1 ) {
				CardAssets.tripleSounds[combination.highValue].play();
			}
			else if ( !this.firstMove ) {
				// Following with any other kind: a card sound plus one of three random replies.
				if ( firstMove == false ) {
					CardAssets.giveCardSound.play();
					index = this.random.nextInt( 3 ) + 1;
					if ( index == 1 ) {
						CardAssets.dani1Sound.play();
					}
					else if ( index == 2 ) {
						CardAssets.dani2Sound.play();
					}
					else {
						CardAssets.dani3Sound.play();
					}
				}
			}
			else {
				// Leading with another kind: weight above 1 selects the pair or triple sequence
				// sound.
				CardAssets.giveCardSound.play();
				if ( kind == 2 && combination.weight > 1 ) {
					CardAssets.lianduiSound.play();
				}
				else if ( kind == 3 && combination.weight > 1 ) {
					CardAssets.feijiSound.play();
				}
			}

			this.firstMove = false;
		}
	}

	/**
	 * Plays one computer turn for turnSeat, then calls advanceTurn on both paths.
	 */
	public final void playTurn() {
		// A seat already out only hands the turn on.
		if ( this.firstOutSeat == this.turnSeat ) {
			this.advanceTurn();
		}
		else {
			CardCombination move = null;
			// The role follows from turnSeat's place relative to mySeat: seat 1 is current, next
			// or previous for mySeat 1, 2, 3; seat 3 is next, previous or current. Any other seat
			// leaves move null.
			if ( turnSeat == 1 ) {
				if ( playerOne.hand.size() >= 0 ) {
					switch ( mySeat ) {
						case 1: {
							move = this.chooseMove( currentPlayer, nextPlayer, previousPlayer, lastMove, 1 );
							break;
						}
						case 2: {
							move = this.chooseMove( currentPlayer, nextPlayer, previousPlayer, lastMove, 2 );
							break;
						}
						case 3: {
							move = this.chooseMove( currentPlayer, nextPlayer, previousPlayer, lastMove, 3 );
							break;
						}
					}
				}
			}
			else if ( turnSeat == 3 ) {
				if ( playerTwo.hand.size() >= 0 ) {
					switch ( mySeat ) {
						case 1: {
							move = this.chooseMove( currentPlayer, nextPlayer, previousPlayer, lastMove, 2 );
							break;
						}
						case 2: {
							move = this.chooseMove( currentPlayer, nextPlayer, previousPlayer, lastMove, 3 );
							break;
						}
						case 3: {
							move = this.chooseMove( currentPlayer, nextPlayer, previousPlayer, lastMove, 1 );
							break;
						}
					}
				}
			}

			// No move, or kind -1, is a pass: the trick stays with lastPlayer and only this seat's
			// shown cards clear.
			if ( move == null || move.kind == -1 ) {
				this.passedSeat = this.turnSeat;
				this.screen.lastPassTime = 0;
				if ( this.turnSeat == 1 ) {
					this.screen.mUpCC.setCards( null );
				}
				else {
					this.screen.mDownCC.setCards( null );
				}
			}
			else {
				this.passedSeat = -1;
				// A play becomes the move to beat.
				this.lastPlayer = this.turnSeat;
				this.lastMove = move;
				if ( this.turnSeat == 1 ) {
					this.playerOne.removePlayed( move.cards );
					// Out order: the first hand to empty is firstOutSeat and ends the round only
					// if it is the king holder; the second to empty is lastOutSeat in any case.
					if ( this.playerOne.hand.size() <= 0 ) {
						if ( this.firstOutSeat < 0 ) {
							this.firstOutSeat = 1;
							if ( this.mySeat == 1 ) {
								this.lastOutSeat = 1;
							}
						}
						else if ( this.secondOutSeat < 0 ) {
							this.secondOutSeat = 1;
							this.lastOutSeat = 1;
						}

					}

					// the upper container gets copies of the played cards
					List<Card> copies = new Vector<Card>();
					for ( Card card : move.cards ) {
						copies.add( new Card( card.suit, card.rank ) );
					}
					this.screen.mUpCC.setCards( copies );
				}
				else {
					// Seat 3 mirrors seat 1.
					this.playerTwo.removePlayed( move.cards );
					if ( this.playerTwo.hand.size() <= 0 ) {
						if ( this.firstOutSeat < 0 ) {
							this.firstOutSeat = 3;
							if ( this.mySeat == 3 ) {
								this.lastOutSeat = 3;
							}
						}
						else if ( this.secondOutSeat < 0 ) {
							this.secondOutSeat = 3;
							this.lastOutSeat = 3;
						}

					}

					this.screen.mDownCC.setCards( move.cards );
				}
			}

			this.playMoveSound( move );
			this.advanceTurn();
		}
	}

	/**
	 * Moves turnSeat to the next seat that must act, skipping emptied seats and closing tricks; it
	 * does nothing once mGameState is END.
	 */
	public final void advanceTurn() {
		while ( this.screen.mGameState != GameState.END ) {
			// seats go round 1, 2, 3
			++this.turnSeat;
			// Example: turnSeat 3 becomes 4, then wraps to 1.
			this.turnSeat = this.turnSeat > 3 ? 1 : this.turnSeat;
			// Reaching lastOutSeat ends the round, after the other seats have had one chance to
			// answer; the open trick goes to lastPlayer's side.
			if ( this.lastOutSeat == this.turnSeat ) {
				if ( this.trickCard.size() > 0 ) {
					if ( this.lastPlayer == this.mySeat ) {
						synchronized ( this.myWonCard ) {
							this.myWonCard.addAll( this.trickCard );
						}
					}
					else {
						synchronized ( this.opponentWonCard ) {
							this.opponentWonCard.addAll( this.trickCard );
						}
					}

					this.trickCard.clear();
					this.pendingPoints = 0;
				}

				// ScoreTask at 1 s scores and shows cards, EndTask at 3 s sets END.
				this.timer.schedule( new ScoreTask( this ), 1000 );
				this.timer.schedule( new EndTask( this ), 3000 );
				break;
			}

			// An emptied seat is skipped; if its own play went unbeaten, the trick closes and
			// lastPlayer becomes -1, so the next seat leads.
			if ( this.firstOutSeat == this.turnSeat ) {
				this.clearCardContainers();
				if ( this.turnSeat == this.lastPlayer ) {
					this.collectTrick();
				}

				continue;
			}

			// Back at lastPlayer means the others passed: the trick closes and this seat leads,
			// unless it is the second seat out.
			if ( this.turnSeat == this.lastPlayer ) {
				this.clearCardContainers();
				this.collectTrick();
				if ( this.turnSeat == this.firstOutSeat ) {
					continue;
				}

				if ( this.turnSeat == this.secondOutSeat ) {
					continue;
				}

			}

			// Computer seat: local buttons off and its old play cleared.
			if ( this.turnSeat != 2 ) {
				this.screen.btnRechoose.enabled = false;
				this.screen.btnTip.enabled = false;
				this.screen.btnCall.enabled = false;
				this.screen.btnPass.enabled = false;
				if ( this.turnSeat == 1 ) {
					this.screen.mUpCC.setCards( null );
				}
				else {
					this.screen.mDownCC.setCards( null );
				}

			}
			else {
				this.screen.mMyCC.setCards( null );
				this.screen.btnRechoose.enabled = true;
				this.screen.btnTip.enabled = true;
				this.screen.btnCall.enabled = true;
				// Local seat: pass is allowed only when not leading.
				this.screen.btnPass.enabled = !this.firstMove;
			}

			if ( this.turnSeat != 2 ) {
				// The computer plays after 1 s on the timer thread via TurnTask.
				this.timer.schedule( new TurnTask( this ), 1000 );
			}

			break;
		}
	}
}
