package com.syvadex.ftk.model;

import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.GoldSettings;
import com.syvadex.ftk.screen.GameScreen;

import java.util.TimerTask;

final class ScoreTask  extends TimerTask {
	final GameTable table;

	ScoreTask(GameTable table) {
		super();
		this.table = table;
	}

	/**
	 * Sums each pile, 13 counting 10 and other cards face value, then applies the going-out
	 * transfer and settles gold.
	 */
	public final void run() {
		int count = table.myWonCard.size();
		int index = 0;
		while ( index < count ) {
			Card card = table.myWonCard.get( index );
			if ( card.rank == 13 ) {
				table.scoreWon += 10;
			}
			else {
				table.scoreWon += card.rank;
			}

			++index;
		}

		int opponentCount = table.opponentWonCard.size();
		count = 0;
		while ( count < opponentCount ) {
			Card card = table.opponentWonCard.get( count );
			if ( card.rank == 13 ) {
				table.scoreLost += 10;
			}
			else {
				table.scoreLost += card.rank;
			}

			++count;
		}

		// up to 30 points pass to the side whose player went out first from the side left holding
		// cards at the end; none when both are the same side
		if ( table.firstOutSeat == table.mySeat ) {
			if ( table.scoreLost == 0 ) {
				table.perfectRound = true;
			}

			// Example: won 40, lost 60 with the king holder out first gives won 70, lost 30.
			if ( table.scoreLost >= 30 ) {
				table.scoreLost -= 30;
				table.scoreWon += 30;
			}
			else {
				table.scoreWon += table.scoreLost;
				table.scoreLost = 0;
			}
		}
		else if ( table.secondOutSeat != table.mySeat ) {
			if ( table.scoreWon == 0 ) {
				table.perfectRound = true;
			}

			if ( table.scoreWon >= 30 ) {
				table.scoreWon -= 30;
				table.scoreLost += 30;
			}
			else {
				table.scoreLost += table.scoreWon;
				table.scoreWon = 0;
			}
		}

		// mySeat 2 means the local hand holds the king: twice BetSettings.stake, four times
		// if perfect. Otherwise the local hand is on the other side: half, sign reversed. A tie
		// moves no gold.
		if ( table.scoreWon > table.scoreLost ) {
			table.resultKind = 1;
			if ( table.mySeat == 2 ) {
				if ( table.perfectRound ) {
					GoldSettings.addGold( BetSettings.stake * 4 );
				}
				else {
					GoldSettings.addGold( BetSettings.stake * 2  );
				}
			}
			else if ( table.perfectRound ) {
				GoldSettings.addGold( BetSettings.stake * -2 );
			}
			else {
				GoldSettings.addGold( -BetSettings.stake );
			}
		}
		else if ( table.scoreWon == table.scoreLost ) {
			table.resultKind = 2;
		}
		else {
			table.resultKind = 3;
			if ( table.mySeat == 2 ) {
				if ( table.perfectRound ) {
					GoldSettings.addGold( BetSettings.stake * -4 );
				}
				else {
					GoldSettings.addGold( BetSettings.stake * -2 );
				}
			}
			else if ( table.perfectRound ) {
				GoldSettings.addGold( BetSettings.stake * 2 );
			}
			else {
				GoldSettings.addGold( BetSettings.stake );
			}

		}

		table.screen.mGameState = GameScreen.GameState.SHOWCARD;
		Globals.renderView.setDirty(true);
	}
}
