/*
 * Chooses which cards a player puts down. chooseMove builds a lead, and chooseResponse answers
 * another play or returns null to pass. Both read the HandResult each Player holds in result: its
 * combos list, counters and minScore. Candidates are formed by pulling ranks from copies of the
 * hand with takeRankCards, scoring what is left through HandResult.evaluate and keeping the lowest
 * minScore. beatsCombo, through comboType and groupCards, decides whether one play tops another.
 * Most loops index combos up to cardTotal, and Player.passed is the only Player field this class
 * assigns.
 */
package com.syvadex.ftkqq.model;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Static helpers that choose a player's play, either to lead (chooseMove) or to answer a play
 * (chooseResponse). Most results are built with copyCards, but appendCards, containsCards and a
 * few direct returns hand back or change the caller's own vectors.
 */
public final class PlayChooser {

    /**
     * Only the cards are copied. Every other field is whatever the Hand constructor sets from
     * them.
     */
    public static Hand copyCombo(Hand source) {
        // source.cards is copied before the constructor sees it, so the new Hand never receives
        // source's own vector. A type or count that copyHandState rewrote on source is therefore
        // not carried over to the copy.
        return new Hand(copyCards(source.cards));
    }

    /**
     * Returns a copy of combo whose trailing cards are replaced by singles or pairs drawn from the
     * player's own hand. Types other than 4, 5, 11 and 12 come back as a plain copy. The replaced
     * cards are not returned anywhere.
     */
    public static Hand addKickers(Hand combo, Player player) {
        // chooseResponse passes an entry of player.result.combos here; that entry stays untouched
        // because every edit below lands on this copy.
        Hand copy = copyCombo(combo);
        // Kickers are chosen from a split copy, so player.result itself is not changed.
        HandResult analyzer = copyHandState(player.result);
        // The card at position 3 is read as the kicker and the first three cards as the triple,
        // the same layout copyHandState reads. Example: a copy laid out [9,9,9,4] loses the 4 and
        // gains the last single in the player's split list.
        if (copy.type == 4) {
            Vector<Card> cards = new Vector<Card>();
            cards.add(copy.cards.elementAt(3));
            // removeAll drops every card equal to one in the list, not only the position read.
            copy.cards.removeAll(cards);
            // If the split hand holds no single, nothing is added and the copy goes back with
            // three cards, so the result can be shorter than combo.
            copy.cards.addAll(collectSingles(analyzer, 1));
        }
        else if (copy.type == 5) {
            // Positions 3 and 4 are read as the pair kicker. collectPairs with needed 1 returns
            // both cards of the last pair in the split hand, or nothing.
            Vector<Card> cards = new Vector<Card>();
            cards.add(copy.cards.elementAt(3));
            cards.add(copy.cards.elementAt(4));
            copy.cards.removeAll(cards);
            copy.cards.addAll(collectPairs(analyzer, 1));
        }
        else if (copy.type == 11) {
            // Each unit of the combo is three cards plus one kicker. Example: count 8 gives 2
            // kickers, at positions 6 and 7.
            int kickerCount = copy.count / 4;
            Vector<Card> cards = new Vector<Card>();
            for (int i = 0; i < kickerCount; i++) {
                cards.add(copy.cards.elementAt(kickerCount * 3 + i));
            }
            copy.cards.removeAll(cards);
            // collectSingles returns fewer cards than kickerCount when the hand has fewer singles.
            // Example: count 8 needs 2 kickers, and with only one single left the result has 7
            // cards.
            copy.cards.addAll(collectSingles(analyzer, kickerCount));
        }
        else if (copy.type == 12) {
            // Each unit is three cards plus a pair. Example: count 10 gives 2 kicker pairs, at
            // positions 6 to 9.
            int kickerCount = copy.count / 5;
            Vector<Card> cards = new Vector<Card>();
            for (int i = 0; i < kickerCount; i++) {
                cards.add(copy.cards.elementAt(kickerCount * 3 + i * 2));
                cards.add(copy.cards.elementAt(kickerCount * 3 + i * 2 + 1));
            }
            copy.cards.removeAll(cards);
            // Each pair found adds two cards, so the original count is restored only when the
            // split hand holds kickerCount pairs.
            copy.cards.addAll(collectPairs(analyzer, kickerCount));
        }
        return copy;
    }

    /**
     * Looks for length consecutive ranks, three cards each, whose top rank is above highRank. It
     * keeps the choice that leaves the lowest minScore in the remainder, then weighs that against
     * a four-of-a-rank play. Returns null when the hand cannot supply any run.
     */
    private static PlayState findConsecutiveGroup(int highRank, int length, Player player,
            int handScoreBias) {
        // The top rank of a run is anchor + 1 and anchor stops below searchStop, so with 14 the
        // top rank reaches at most 14.
        int searchStop = 14;
        PlayState bestState = null;
        Vector<Card> ownCards = player.cards;
        // No run of two or more can sit above 14. A single group (length 1) may still reach rank
        // 15 through searchStop.
        if (highRank == 14 && length > 1) {
            return null;
        }
        // The size check spares building rank arrays for a hand that cannot hold length triples.
        // Example: length 3 needs 9 cards.
        if (ownCards.size() < length * 3) {
            return null;
        }
        if (length == 1) {
            searchStop = 15;
        }
        // The top rank is anchor + 1. Example: highRank 9 and length 2 gives {10,10,10,9,9,9} at
        // anchor 9 and {14,14,14,13,13,13} at anchor 13.
        for (int anchor = highRank; anchor < searchStop; anchor++) {
            int[] ranks = new int[length * 3];
            // offset stops below length * 3 - 2 and steps by 3, so exactly length blocks are
            // filled. Example: length 2 gives offsets 0 and 3, filling positions 0 to 5.
            for (int offset = 0; offset < length * 3 - 2; offset += 3) {
                ranks[offset] = anchor + 1 - offset / 3;
                ranks[offset + 1] = anchor + 1 - offset / 3;
                ranks[offset + 2] = anchor + 1 - offset / 3;
            }
            // takeRankCards works on a copy of ownCards, so every anchor is tried against the full
            // hand and nothing is used up between tries.
            Extraction extracted = takeRankCards(ranks, ownCards);
            if (extracted == null) {
                continue;
            }
            // The leftover cards are scored afresh. Every plan search in this class keeps the
            // candidate whose leftover has the lowest minScore.
            HandResult evaluation = HandResult.evaluate(extracted.rest);
            PlayState candidate = new PlayState();
            candidate.cards = extracted.taken;
            candidate.remaining = extracted.rest;
            candidate.state = evaluation;
            // The comparison is strict, so on equal scores the lower anchor, found first, is kept.
            if (bestState == null || evaluation.minScore < bestState.state.minScore) {
                bestState = candidate;
            }
        }
        if (bestState == null) {
            return null;
        }
        // The four-of-a-rank option is used only when the hand holds four cards of the fallback's
        // first rank. It wins only with a strictly lower remainder score.
        Vector<Card> fallback = findLeadFallback(player.result);
        if (fallback != null) {
            int fr = fallback.elementAt(0).rank;
            // The array holds fr four times, so a hand with three or fewer cards of that rank
            // gives a null extraction and no four-of-a-rank option.
            int[] three = {fr, fr, fr, fr};
            Extraction bombExtraction = takeRankCards(three, ownCards);
            if (bombExtraction != null) {
                HandResult bombResult = HandResult.evaluate(bombExtraction.rest);
                PlayState bombState = new PlayState();
                bombState.cards = bombExtraction.taken;
                bombState.remaining = bombExtraction.rest;
                bombState.state = bombResult;
                if (bestState == null || bombResult.minScore < bestState.state.minScore) {
                    bestState = bombState;
                }
            }
        }
        // finished means the remainder scores no more than the bias, and valid means it scores
        // more than bias + 15. Example: with a bias of 20, a minScore of 20 is finished, 36 is
        // valid, and 30 is neither. count keeps the remainder's minScore.
        bestState.finished = false;
        bestState.valid = false;
        // A null state sets both flags. Otherwise both cannot be set at once, because a score
        // cannot be at most the bias and also above bias + 15.
        if (bestState.state == null || bestState.state.minScore - handScoreBias <= 0) {
            bestState.finished = true;
        }
        if (bestState.state == null || bestState.state.minScore - handScoreBias > 15) {
            bestState.valid = true;
        }
        bestState.count = bestState.state == null ? 0 : bestState.state.minScore;
        return bestState;
    }

    /**
     * Picks one card above highRank, trying ranks 17 down to highRank + 1 and skipping ranks
     * listed in quadRanks. A rank 15 card, once reached, wins outright. Returns null for an empty
     * hand or when no rank above highRank is held.
     */
    private static PlayState findSingleOver(int highRank, Player player, int handScoreBias) {
        PlayState bestState = null;
        Vector<Card> myCards = player.cards;
        // An empty hand returns before a HandAnalyzer is built.
        if (myCards.size() <= 0) {
            return null;
        }
        // The analyzer is made from player.cards rather than taken from player.result.analysis.
        // Its quadRanks decides which ranks the first pass skips.
        HandAnalyzer analysis = new HandAnalyzer(player.cards);
        // Because of the descending order, ranks 17 and 16 are compared by score first. If rank 15
        // is held it then replaces them regardless of score.
        for (int rank = 17; rank > highRank; rank--) {
            int[] ranks = {rank};
            if (analysis.quadRanks.contains(rank)) {
                continue;
            }
            // One card of the rank is pulled, the first in hand order. Any other cards of that
            // rank stay in the leftover that gets scored.
            Extraction extracted = takeRankCards(ranks, myCards);
            if (extracted == null) {
                continue;
            }
            HandResult evaluation = HandResult.evaluate(extracted.rest);
            PlayState candidate = new PlayState();
            candidate.cards = extracted.taken;
            candidate.remaining = extracted.rest;
            candidate.state = evaluation;
            // Once a rank 15 card is found outside quadRanks, lower ranks are never tried, because
            // the loop breaks here.
            if (candidate.cards.elementAt(0).rank == 15) {
                bestState = candidate;
                break;
            }
            // Among the other ranks the lowest leftover score wins. Ties keep the higher rank
            // because the loop runs downward.
            if (bestState == null || evaluation.minScore < bestState.state.minScore) {
                bestState = candidate;
            }
        }
        // This second pass runs only when every candidate rank was a quad rank, and then allows
        // those cards too.
        if (bestState == null) {
            // This pass has no quad skip and no rank 15 shortcut, so only the leftover score
            // decides.
            for (int rank = 17; rank > highRank; rank--) {
                int[] ranks = {rank};
                Extraction extracted = takeRankCards(ranks, myCards);
                if (extracted == null) {
                    continue;
                }
                HandResult evaluation = HandResult.evaluate(extracted.rest);
                PlayState candidate = new PlayState();
                candidate.cards = extracted.taken;
                candidate.remaining = extracted.rest;
                candidate.state = evaluation;
                if (bestState == null || evaluation.minScore < bestState.state.minScore) {
                    bestState = candidate;
                }
            }
        }
        if (bestState == null) {
            return null;
        }
        // A held four of the fallback's first rank can replace the single card if it leaves a
        // strictly lower score.
        Vector<Card> fallback = findLeadFallback(player.result);
        if (fallback != null) {
            int fr = fallback.elementAt(0).rank;
            int[] three = {fr, fr, fr, fr};
            Extraction bombExtraction = takeRankCards(three, myCards);
            if (bombExtraction != null) {
                HandResult bombResult = HandResult.evaluate(bombExtraction.rest);
                PlayState bombState = new PlayState();
                bombState.cards = bombExtraction.taken;
                bombState.remaining = bombExtraction.rest;
                bombState.state = bombResult;
                if (bestState == null || bombResult.minScore < bestState.state.minScore) {
                    bestState = bombState;
                }
            }
        }
        bestState.finished = false;
        bestState.valid = false;
        // These are the same flag rules as in findConsecutiveGroup; in chooseResponse,
        // handScoreBias is the responder's own minScore.
        if (bestState.state == null || bestState.state.minScore - handScoreBias <= 0) {
            bestState.finished = true;
        }
        if (bestState.state == null || bestState.state.minScore - handScoreBias > 15) {
            bestState.valid = true;
        }
        bestState.count = bestState.state == null ? 0 : bestState.state.minScore;
        return bestState;
    }

    /**
     * Takes one equal card from a copy of hand for each target card; hand itself is untouched.
     * Duplicate targets need that many equal cards. Returns null for a null or empty target, a
     * target larger than hand, or any card not found.
     */
    public static Extraction takeMatchingCards(List<Card> target, Vector<Card> hand) {
        if (target == null || target.size() == 0) {
            return null;
        }
        int requested = target.size();
        if (requested > hand.size()) {
            return null;
        }
        Vector<Card> taken = new Vector<Card>();
        // The copy shrinks as matches are found, so each target card can claim a hand card only
        // once. Example: target [7,7] against a hand holding one equal 7 and a 5 takes the one 7,
        // leaves taken short and returns null.
        Vector<Card> remaining = copyCards(hand);
        for (int i = 0; i < requested; i++) {
            int available = remaining.size();
            for (int j = 0; j < available; j++) {
                // Matching uses Card.equals, so what counts as equal is decided in Card.
                if (target.get(i).equals(remaining.elementAt(j))) {
                    taken.add(remaining.elementAt(j));
                    // The inner loop breaks right after the removal, so the shifted indices are
                    // never read against the old bound.
                    remaining.removeElementAt(j);
                    break;
                }
            }
        }
        // A target card with no remaining match adds nothing to taken, and this size check turns
        // that into null.
        if (taken.size() != target.size()) {
            return null;
        }
        if (taken.size() + remaining.size() != hand.size()) {
            return null;
        }
        Extraction extraction = new Extraction();
        extraction.taken = taken;
        extraction.rest = remaining;
        return extraction;
    }

    /**
     * Like takeMatchingCards but matches by rank only, taking the first card of each rank in hand
     * order. Example: ranks {9,9} on [9a,5,9b,9c] take 9a and 9b and leave [5,9c].
     */
    public static Extraction takeRankCards(int[] requestedRanks, Vector<Card> hand) {
        if (requestedRanks == null || requestedRanks.length == 0) {
            return null;
        }
        int requested = requestedRanks.length;
        if (requested > hand.size()) {
            return null;
        }
        Vector<Card> taken = new Vector<Card>();
        // As in takeMatchingCards, hand is copied first and only the copy is cut down.
        Vector<Card> remaining = copyCards(hand);
        // Ranks are served in the order given. Example: {10,10,10} on a hand with two 10s takes
        // both, finds none for the third, leaves taken at 2 and returns null.
        for (int i = 0; i < requested; i++) {
            int available = remaining.size();
            for (int j = 0; j < available; j++) {
                // Only rank is compared, so the card's type plays no part in which card is taken.
                if (requestedRanks[i] == remaining.elementAt(j).rank) {
                    taken.add(remaining.elementAt(j));
                    remaining.removeElementAt(j);
                    break;
                }
            }
        }
        if (taken.size() != requestedRanks.length) {
            return null;
        }
        if (taken.size() + remaining.size() != hand.size()) {
            return null;
        }
        Extraction extraction = new Extraction();
        extraction.taken = taken;
        extraction.rest = remaining;
        return extraction;
    }

    /**
     * Makes a deep copy, then splits every type 4, 5, 11 and 12 combo. The base becomes type 3
     * (count 3) or type 10 (count kickerCount * 3). Each detached kicker (a single, or a pair for
     * 5 and 12) becomes its own Hand appended at the end of combos. Example: a type 12 of count 10
     * becomes a type 10 of count 6 plus two pairs.
     */
    public static HandResult copyHandState(HandResult source) {
        HandResult copy = new HandResult();
        copy.singleCount = source.singleCount;
        copy.lowSingleCount = source.lowSingleCount;
        copy.pairCount = source.pairCount;
        copy.lowPairCount = source.lowPairCount;
        copy.highPairCount = source.highPairCount;
        copy.tripleCount = source.tripleCount;
        copy.bombCount = source.bombCount;
        copy.eightCount = source.eightCount;
        copy.nineCount = source.nineCount;
        copy.tenCount = source.tenCount;
        copy.jokerPairCount = source.jokerPairCount;
        copy.lowScore = source.lowScore;
        copy.honorScore = source.honorScore;
        copy.kingOrAceCount = source.kingOrAceCount;
        copy.minScore = source.minScore;
        copy.cardTotal = source.cardTotal;
        // combos and cards are rebuilt as new Hands and Cards, so the splitting below rewrites
        // Hands that belong to this copy alone.
        copy.combos = copyCombos(source.combos);
        copy.cards = copyCards(source.cards);
        // analysis is rebuilt from the copied cards rather than copied. The split changes combos
        // but never cards, so it describes the same hand.
        copy.analysis = new HandAnalyzer(copy.cards);
        // Additions are collected separately and appended only after the loop, so the loop never
        // visits the Hands it detaches.
        Vector<Hand> additions = new Vector<Hand>();
        // A for-each is workable because the loop only changes fields of each Hand; adding to
        // copy.combos inside it would make the Vector iterator throw
        // ConcurrentModificationException.
        for (Hand combo : copy.combos) {
            Vector<Card> extra;
            if (combo.type == 4) {
                extra = new Vector<Card>();
                // Example: [9,9,9,4] leaves a type 3 Hand [9,9,9] in place and puts a new Hand [4]
                // into additions.
                extra.add(combo.cards.elementAt(3));
                additions.add(new Hand(extra));
                combo.type = 3;
                combo.count = 3;
                combo.cards.removeAll(extra);
            }
            else if (combo.type == 5) {
                extra = new Vector<Card>();
                extra.add(combo.cards.elementAt(3));
                extra.add(combo.cards.elementAt(4));
                additions.add(new Hand(extra));
                combo.type = 3;
                combo.count = 3;
                combo.cards.removeAll(extra);
            }
            else if (combo.type == 11) {
                extra = new Vector<Card>();
                int kickerCount = combo.count / 4;
                for (int i = 0; i < kickerCount; i++) {
                    // extra keeps growing, and subList(i, i + 1) picks out only the card just
                    // added. Each kicker gets its own one-card Hand, while extra still lists them
                    // all for the removal below.
                    extra.add(combo.cards.elementAt(kickerCount * 3 + i));
                    additions.add(new Hand(new Vector<Card>(extra.subList(i, i + 1))));
                }
                combo.type = 10;
                // count now covers the base cards only. Example: a type 11 of count 8 becomes a
                // type 10 of count 6.
                combo.count = kickerCount * 3;
                combo.cards.removeAll(extra);
            }
            else if (combo.type == 12) {
                extra = new Vector<Card>();
                int kickerCount = combo.count / 5;
                for (int i = 0; i < kickerCount; i++) {
                    extra.add(combo.cards.elementAt(kickerCount * 3 + i * 2));
                    extra.add(combo.cards.elementAt(kickerCount * 3 + i * 2 + 1));
                    // subList(i * 2, i * 2 + 2) is the pair added in this step. Example:
                    // kickerCount 2 reads positions 6 and 7, then 8 and 9, giving two two-card
                    // Hands.
                    additions.add(new Hand(new Vector<Card>(extra.subList(i * 2, i * 2 + 2))));
                }
                combo.type = 10;
                combo.count = kickerCount * 3;
                combo.cards.removeAll(extra);
            }
        }
        copy.combos.addAll(additions);
        // Scores are recounted because the split changed the combo list. tally adds to the
        // copied counters, so on a copy only their sign (and cardTotal) is meaningful.
        HandResult.tally(copy);
        // No combo that came from source keeps type 4, 5, 11 or 12. The appended Hands take
        // whatever type their constructor gives them.
        return copy;
    }

    /**
     * True when proposed beats the leader's last play, or the teammate's when the leader has none.
     * If both are null or empty, any proposed play with a positive type counts as winning.
     */
    public static boolean isWinningPlay(Player leader, Player teammate, Vector<Card> proposed) {
        Vector<Card> lastTeamCards = teammate.getLastCards();
        Vector<Card> lastLeaderCards = leader.getLastCards();
        // An empty leader play is treated like null, so the teammate's play becomes the one to
        // beat.
        Vector<Card> comparison = lastLeaderCards == null || lastLeaderCards.size() == 0
                ? lastTeamCards
                : lastLeaderCards;
        // beatsCombo takes the beating play first, so proposed goes in that slot.
        return beatsCombo(proposed, comparison);
    }

    /**
     * Decides whether a planned play from a search is used. A valid plan is played when either
     * score is below 15 or its rank is at least 14. If either player passed in is down to one
     * combo, a lead group is preferred. An invalid plan is played. A valid plan is otherwise
     * played only if its remainder scores below 15 or has at most one combo. A null plan gives
     * null.
     */
    private static Vector<Card> pickPlayFromPlan(PlayState candidate, HandResult active, Player leader,
            Player teammate, int leaderScore, int teammateScore) {
        // The checks run in a fixed order and the first one that returns decides; a later check
        // cannot undo an earlier return.
        if (candidate != null) {
            if (candidate.valid) {
                // chooseResponse passes its two opponents' minScores here, so a valid plan is
                // spent as soon as either opponent scores below 15.
                if (leaderScore < 15 || teammateScore < 15) {
                    return candidate.cards;
                }
                // The plan's cards are wrapped in a Hand only to read its rank.
                if (new Hand(candidate.cards).rank >= 14) {
                    return candidate.cards;
                }
            }
            // Reached by every invalid plan and by valid plans that failed both checks above.
            if (teammate.result.cardTotal == 1 || leader.result.cardTotal == 1) {
                // chooseResponse passes the responder's own result as active, so a lead group from
                // that hand is tried first and the plan is the fallback.
                Vector<Card> response = findLeadCards(active);
                if (response == null) {
                    response = candidate.cards;
                }
                return response;
            }
            if (!candidate.valid) {
                return candidate.cards;
            }
            // Only a valid plan gets here. Example: a leftover minScore of 12 is played, while 30
            // with two combos left gives null.
            if (candidate.state.minScore < 15 || candidate.state.cardTotal <= 1) {
                return candidate.cards;
            }
        }
        return null;
    }

    /**
     * Scans own combos from last to first and takes the first that beats current and that neither
     * player can answer. With a null current, any combo with a positive type beats it. Returns
     * null when none qualifies.
     */
    private static Vector<Card> pickBeatingCard(Vector<Card> current, HandResult state, Player leader,
            Player teammate) {
        Vector<Card> response = null;
        boolean found = false;
        // Scanning from the last combo means later entries in the list are tried first.
        int idx = state.combos.size() - 1;
        while (idx >= 0) {
            Hand candidateCombo = state.combos.elementAt(idx);
            // A null leader or teammate never counts as able to answer, so when one of them is
            // null only the other is checked through PlayFinder.
            if (beatsCombo(candidateCombo.cards, current)
                    && !matchesHand(candidateCombo.cards, leader)
                    && !matchesHand(candidateCombo.cards, teammate)) {
                // response is state's own vector. When no kicker is added below, it is returned as
                // is, and both callers copy it before handing it out.
                response = candidateCombo.cards;
                found = true;
                break;
            }
            idx--;
        }
        if (found) {
            // Only a bare triple is topped up; types 4 and 5 already carry a kicker.
            Hand chosen = new Hand(response);
            // A bare triple near the end of the hand takes a kicker. Example: single 6 and pair 5
            // gives 6 - 1 <= 5, so the single is added; single 8 and pair 5 adds the pair.
            if (chosen.type == 3 && state.cardTotal <= 2) {
                // Both helpers work on a split copy of state, so a single or pair that sits inside
                // a type 4, 5, 11 or 12 entry can also be used.
                Vector<Card> singles = collectSingles(state, 1);
                Vector<Card> pairs = collectPairs(state, 1);
                // A pairs size of 2 means exactly one pair was found.
                if (singles.size() == 1 && pairs.size() == 2) {
                    if (singles.elementAt(0).rank - 1 <= pairs.elementAt(0).rank) {
                        response = appendCards(copyCards(chosen.cards), singles);
                    }
                    else {
                        response = appendCards(copyCards(chosen.cards), pairs);
                    }
                }
                else if (singles.size() == 1 && pairs.size() != 2) {
                    // With only a single available, it is added whatever its rank.
                    response = appendCards(copyCards(chosen.cards), singles);
                }
                else if (singles.size() != 1 && pairs.size() == 2) {
                    // With only a pair available, both its cards are added, giving a five-card
                    // play.
                    response = appendCards(copyCards(chosen.cards), pairs);
                }
            }
        }
        else {
            response = null;
        }
        return response;
    }

    /**
     * Returns the cards to play against current, or null to pass. cardTotal is used throughout as
     * the number of entries in combos, so it must not exceed combos.size().
     */
    public static Vector<Card> chooseResponse(Vector<Card> current, int pendingScore, Player player, Player p2,
            Player p3) {
        // currentHand supplies the type that picks a branch below and, for type 14, the rank an
        // own type 14 must exceed.
        Hand currentHand = new Hand(current);
        int currentType = currentHand.type;
        int size = current.size();
        HandResult myResult = player.result;
        // myScore is also the bias given to every plan search, so the plan flags compare the
        // leftover's score with the hand's current score.
        int myScore = player.result.minScore;
        Vector<Card> myCards = player.cards;
        Player firstOpp;
        Player secondOpp;
        // The opponent who has a last play counts as the first opponent; p2 is checked first.
        if (p2.getLastCards() != null) {
            // Only null counts as no play here. An empty vector still makes p2 the first opponent,
            // whereas isWinningPlay treats empty like null.
            secondOpp = p3;
            firstOpp = p2;
        }
        else {
            secondOpp = p2;
            firstOpp = p3;
        }
        int firstOppScore = firstOpp.result.minScore;
        int secondOppScore = secondOpp.result.minScore;
        // emergency is set when either opponent has no combos left, or has one combo that beats
        // current.
        boolean emergency = isFinalPlay(current, secondOpp.result) || isFinalPlay(current, firstOpp.result);
        // When at most one own combo can be answered by p2 or p3, the hand tries to run out
        // directly.
        if (hasAtMostOneThreat(myResult, p2, p3)) {
            // current is passed along, so the only candidates are own combos that beat it and that
            // neither p2 nor p3 can answer.
            Vector<Card> direct = pickBeatingCard(current, myResult, p2, p3);
            if (direct != null) {
                // This shortcut and its twin in chooseMove are the only places in this class that
                // set passed.
                player.passed = true;
                // direct may be a vector owned by myResult, so a copy is returned.
                return copyCards(direct);
            }
        }
        Vector<Card> response;
        // Nothing answers type 16; beatsCombo agrees.
        if (currentType == 16) {
            response = null;
        }
        else if (currentType == 15) {
            // Scanning from the end of the combo list, a type 15 or 16 is a candidate only when
            // its rank is above current's first card.
            for (int i = myResult.cardTotal - 1; i >= 0; i--) {
                Hand hand = myResult.combos.elementAt(i);
                if ((hand.type == 15 || hand.type == 16) && hand.rank > current.elementAt(0).rank) {
                    // Own combos are scanned from the end. The combo is played when the hand is
                    // close to done, the pending score is 20 or more, or an opponent scores below 15.
                    if (myScore < 10 || myResult.cardTotal <= 3 || pendingScore >= 20) {
                        return copyCards(hand.cards);
                    }
                    // Example: myScore 20 with five combos and a pendingScore of 0 fails the test
                    // above but plays here.
                    if (myScore < 25 || firstOppScore < 15 || secondOppScore < 15 || pendingScore >= 20) {
                        return copyCards(hand.cards);
                    }
                }
            }
            // Quad ranks are tried from the last entry. Only ranks above current's first card
            // qualify.
            if (myResult.analysis.quads.size() > 0) {
                HandAnalyzer analysis = myResult.analysis;
                for (int qi = analysis.quads.size() - 1; qi >= 0; qi--) {
                    int rank = (int) analysis.quads.get(qi);
                    if (rank > current.elementAt(0).rank) {
                        int[] target = {rank, rank, rank, rank};
                        // The four is pulled from myResult.cards, the card list inside the result,
                        // not from player.cards.
                        Extraction extracted = takeRankCards(target, myResult.cards);
                        if (extracted != null) {
                            // The leftover after the four is scored anew, and the thresholds below
                            // use its minScore and cardTotal in place of the hand's.
                            HandResult rest = HandResult.evaluate(extracted.rest);
                            if (rest.minScore < 10 || rest.cardTotal <= 3 || pendingScore >= 20) {
                                return copyCards(extracted.taken);
                            }
                            if (rest.minScore < 25 || firstOppScore < 15 || secondOppScore < 15
                                    || pendingScore >= 20) {
                                return copyCards(extracted.taken);
                            }
                        }
                    }
                }
            }
            // Neither a higher type 15 or 16 nor a usable four was found, so the responder passes.
            response = null;
        }
        else if (currentType == 14) {
            for (int i = myResult.cardTotal - 1; i >= 0; i--) {
                Hand hand = myResult.combos.elementAt(i);
                // Types 15 and 16 answer a type 14 at any rank; another type 14 must have a higher
                // Hand rank.
                if (hand.type == 15 || hand.type == 16
                        || (hand.type == 14 && hand.rank > currentHand.rank)) {
                    if (myScore < 10 || myResult.cardTotal <= 3 || pendingScore >= 20) {
                        return copyCards(hand.cards);
                    }
                    if (myScore < 25 || firstOppScore < 15 || secondOppScore < 15 || pendingScore >= 20) {
                        return copyCards(hand.cards);
                    }
                }
            }
            // When fullSets is set, a same-type set from findTripleAbove that outranks current
            // is tried first.
            if (myResult.analysis.fullSets > 0) {
                response = findTripleAbove(myResult.cards, currentHand);
                if (response != null) {
                    // This return skips the score thresholds that the other answers in this branch
                    // must pass.
                    return response;
                }
            }
            if (myResult.analysis.quads.size() > 0) {
                HandAnalyzer analysis = myResult.analysis;
                for (int qi = analysis.quads.size() - 1; qi >= 0; qi--) {
                    int rank = (int) analysis.quads.get(qi);
                    // No rank check is made here, so any held four is a candidate against a type
                    // 14.
                    int[] target = {rank, rank, rank, rank};
                    Extraction extracted = takeRankCards(target, myResult.cards);
                    if (extracted != null) {
                        HandResult rest = HandResult.evaluate(extracted.rest);
                        if (rest.minScore < 10 || rest.cardTotal <= 3 || pendingScore >= 20) {
                            return copyCards(extracted.taken);
                        }
                        if (rest.minScore < 25 || firstOppScore < 15 || secondOppScore < 15 || pendingScore >= 20) {
                            return copyCards(extracted.taken);
                        }
                    }
                }
            }
            // No answer was found for the type 14, so the responder passes.
            response = null;
        }
        else if (currentType == 13) {
            for (int i = myResult.cardTotal - 1; i >= 0; i--) {
                Hand hand = myResult.combos.elementAt(i);
                // Types 14, 15 and 16 answer a type 13 with no rank comparison.
                if (hand.type == 15 || hand.type == 16 || hand.type == 14) {
                    if (myScore < 10 || myResult.cardTotal <= 3 || pendingScore >= 20) {
                        return copyCards(hand.cards);
                    }
                    if (myScore < 25 || firstOppScore < 15 || secondOppScore < 15 || pendingScore >= 20) {
                        return copyCards(hand.cards);
                    }
                }
            }
            if (myResult.analysis.fullSets > 0) {
                // copyCards turns a null result into an empty vector, so response on this path is
                // never null.
                response = copyCards(findTripleAbove(myResult.cards, null));
            }
            else {
                // Fours are looked at only when fullSets is 0.
                if (myResult.analysis.quads.size() > 0) {
                    HandAnalyzer analysis = myResult.analysis;
                    for (int qi = analysis.quads.size() - 1; qi >= 0; qi--) {
                        int rank = (int) analysis.quads.get(qi);
                        int[] target = {rank, rank, rank, rank};
                        Extraction extracted = takeRankCards(target, myResult.cards);
                        if (extracted != null) {
                            HandResult rest = HandResult.evaluate(extracted.rest);
                            if (rest.minScore < 10 || rest.cardTotal <= 3 || pendingScore >= 20) {
                                return copyCards(extracted.taken);
                            }
                            if (rest.minScore < 25 || firstOppScore < 15 || secondOppScore < 15
                                    || pendingScore >= 20) {
                                return copyCards(extracted.taken);
                            }
                        }
                    }
                }
                response = null;
            }
        }
        else if (currentType == 12) {
            // Example: a 10-card play gives length 2. Own combos, whose count covers the triples
            // alone, must match length * 3 and outrank current's first card.
            int length = size / 5;
            // An own type 12 answers only with the same number of triples and a higher rank.
            // Example: a 10-card play needs an own combo of count 6.
            for (int i = myResult.cardTotal - 1; i >= 0; i--) {
                Hand hand = myResult.combos.elementAt(i);
                if (hand.type == 12 && hand.rank > current.elementAt(0).rank && hand.count == length * 3) {
                    // addKickers swaps the combo's pairs for ones from the player's split hand, so
                    // the cards returned can differ from what the combo itself listed.
                    return addKickers(hand, player).cards;
                }
            }
            // findPairPlan starts above current's first-card rank and needs length triples plus
            // length pairs from the raw cards.
            PlayState planned = findPairPlan(current.elementAt(0).rank, length, player, myScore);
            // The two opponents fill the leader and teammate slots of pickPlayFromPlan, and
            // myResult is where it looks for a lead group.
            response = pickPlayFromPlan(planned, myResult, firstOpp, secondOpp, firstOppScore, secondOppScore);
            if (response == null) {
                // Passes only when this hand scores at least 10, both opponents score at least 15,
                // and the pending score is below 20. Otherwise a lead group is spent, which may still
                // be null.
                if (myScore >= 10 && firstOppScore >= 15 && secondOppScore >= 15 && pendingScore < 20) {
                    return null;
                }
                // A null from findLeadCards means a pass after all.
                response = findLeadCards(myResult);
            }
            return response;
        }
        else if (currentType == 11) {
            // Example: an 8-card play gives length 2.
            int length = size / 4;
            for (int i = myResult.cardTotal - 1; i >= 0; i--) {
                Hand hand = myResult.combos.elementAt(i);
                // This is the same scan as for type 12, but the matching combo gets single
                // kickers.
                if (hand.type == 11 && hand.rank > current.elementAt(0).rank && hand.count == length * 3) {
                    return addKickers(hand, player).cards;
                }
            }
            // findGroupPlan needs length triples plus length single kickers.
            PlayState planned = findGroupPlan(current.elementAt(0).rank, length, player, myScore);
            response = pickPlayFromPlan(planned, myResult, firstOpp, secondOpp, firstOppScore, secondOppScore);
            if (response == null) {
                if (myScore >= 10 && firstOppScore >= 15 && secondOppScore >= 15 && pendingScore < 20) {
                    return null;
                }
                response = findLeadCards(myResult);
            }
            return response;
        }
        else if (currentType == 10) {
            // Example: a 9-card play gives length 3.
            int length = size / 3;
            response = null;
            for (int i = myResult.cardTotal - 1; i >= 0; i--) {
                Hand hand = myResult.combos.elementAt(i);
                if (hand.type == 10 && hand.rank > current.elementAt(0).rank && hand.count == length * 3) {
                    // A matching type 10 is played as a copy, with no kicker step and no plan
                    // search.
                    response = copyCards(hand.cards);
                    break;
                }
            }
            if (response == null) {
                // findConsecutiveGroup takes triples only, the shape of a type 10 play.
                PlayState planned = findConsecutiveGroup(current.elementAt(0).rank, length, player, myScore);
                response = pickPlayFromPlan(planned, myResult, firstOpp, secondOpp, firstOppScore,
                        secondOppScore);
                if (response == null) {
                    if (myScore >= 10 && firstOppScore >= 15 && secondOppScore >= 15 && pendingScore < 20) {
                        return null;
                    }
                    // A null from findLeadCards means a pass.
                    return findLeadCards(myResult);
                }
            }
            return response;
        }
        else if (currentType == 9) {
            // Example: a 6-card play gives length 3.
            int length = size / 2;
            response = null;
            for (int i = myResult.cardTotal - 1; i >= 0; i--) {
                Hand hand = myResult.combos.elementAt(i);
                // hand.count must equal length * 2, the size of current. Example: a 6-card play
                // needs an own type 9 of count 6.
                if (hand.type == 9 && hand.rank > current.elementAt(0).rank && hand.count == length * 2) {
                    response = copyCards(hand.cards);
                    break;
                }
            }
            if (response == null) {
                // This block repeats the anchor scan of findConsecutiveGroup inline, with pairs in
                // place of triples.
                int anchor = current.elementAt(0).rank;
                PlayState planned;
                // No pair run can top rank 14.
                if (anchor == 14) {
                    planned = null;
                }
                else if (myCards.size() < length * 2) {
                    // Too few cards for length pairs gives no plan.
                    planned = null;
                }
                else {
                    planned = null;
                    // anchor stops before 14, so the top pair rank reaches at most 14. Example:
                    // anchor 12 and length 3 give {13,13,12,12,11,11}.
                    for (; anchor < 14; anchor++) {
                        // Pairs descend from anchor + 1. Example: anchor 7 and length 3 gives
                        // {8,8,7,7,6,6}.
                        int[] ranks = new int[length * 2];
                        // offset stops below length * 2 - 1 and steps by 2, filling exactly length
                        // pairs.
                        for (int offset = 0; offset < length * 2 - 1; offset += 2) {
                            ranks[offset] = anchor + 1 - offset / 2;
                            ranks[offset + 1] = anchor + 1 - offset / 2;
                        }
                        Extraction extracted = takeRankCards(ranks, myCards);
                        if (extracted == null) {
                            continue;
                        }
                        HandResult evaluation = HandResult.evaluate(extracted.rest);
                        PlayState candidate = new PlayState();
                        candidate.cards = extracted.taken;
                        candidate.remaining = extracted.rest;
                        candidate.state = evaluation;
                        // The strict comparison keeps the lower anchor on equal scores.
                        if (planned == null || evaluation.minScore < planned.state.minScore) {
                            planned = candidate;
                        }
                    }
                    if (planned != null) {
                        // As in the plan helpers, a held four of the fallback's first rank can
                        // replace the run when it leaves a strictly lower score.
                        Vector<Card> fallback = findLeadFallback(player.result);
                        if (fallback != null) {
                            int fr = fallback.elementAt(0).rank;
                            int[] three = {fr, fr, fr, fr};
                            Extraction bombExtraction = takeRankCards(three, myCards);
                            if (bombExtraction != null) {
                                HandResult bombResult = HandResult.evaluate(bombExtraction.rest);
                                PlayState bombState = new PlayState();
                                bombState.cards = bombExtraction.taken;
                                bombState.remaining = bombExtraction.rest;
                                bombState.state = bombResult;
                                if (planned == null || bombResult.minScore < planned.state.minScore) {
                                    planned = bombState;
                                }
                            }
                        }
                        // Same flags as in findConsecutiveGroup, with myScore as the bias.
                        planned.finished = false;
                        planned.valid = false;
                        if (planned.state == null || planned.state.minScore - myScore <= 0) {
                            planned.finished = true;
                        }
                        if (planned.state == null || planned.state.minScore - myScore > 15) {
                            planned.valid = true;
                        }
                        planned.count = planned.state == null ? 0 : planned.state.minScore;
                    }
                }
                // A null plan comes back null from pickPlayFromPlan and goes on to the pass test.
                response = pickPlayFromPlan(planned, myResult, firstOpp, secondOpp, firstOppScore,
                        secondOppScore);
                if (response == null) {
                    if (myScore >= 10 && firstOppScore >= 15 && secondOppScore >= 15 && pendingScore < 20) {
                        return null;
                    }
                    return findLeadCards(myResult);
                }
            }
            return response;
        }
        else if (currentType == 8) {
            response = null;
            for (int i = myResult.cardTotal - 1; i >= 0; i--) {
                Hand hand = myResult.combos.elementAt(i);
                // hand.count must equal size, the number of cards in current.
                if (hand.type == 8 && hand.rank > current.elementAt(0).rank && hand.count == size) {
                    response = copyCards(hand.cards);
                    break;
                }
            }
            if (response == null) {
                int anchor = current.elementAt(0).rank;
                PlayState planned;
                // No run of single cards can top rank 14, so none is searched.
                if (anchor == 14) {
                    planned = null;
                }
                else if (myCards.size() < size) {
                    planned = null;
                }
                else {
                    planned = null;
                    // The top card is anchor + 1, so at most 14. Example: anchor 13 and size 5
                    // give {14,13,12,11,10}.
                    for (; anchor < 14; anchor++) {
                        // Single cards descend from anchor + 1. Example: anchor 9 and size 5 gives
                        // {10,9,8,7,6}.
                        int[] ranks = new int[size];
                        // One rank per card, stepping down by one from the top.
                        for (int offset = 0; offset < size; offset++) {
                            ranks[offset] = anchor + 1 - offset;
                        }
                        Extraction extracted = takeRankCards(ranks, myCards);
                        if (extracted == null) {
                            continue;
                        }
                        HandResult evaluation = HandResult.evaluate(extracted.rest);
                        PlayState candidate = new PlayState();
                        candidate.cards = extracted.taken;
                        candidate.remaining = extracted.rest;
                        candidate.state = evaluation;
                        if (planned == null || evaluation.minScore < planned.state.minScore) {
                            planned = candidate;
                        }
                    }
                    if (planned != null) {
                        Vector<Card> fallback = findLeadFallback(player.result);
                        if (fallback != null) {
                            int fr = fallback.elementAt(0).rank;
                            int[] three = {fr, fr, fr, fr};
                            Extraction bombExtraction = takeRankCards(three, myCards);
                            if (bombExtraction != null) {
                                HandResult bombResult = HandResult.evaluate(bombExtraction.rest);
                                PlayState bombState = new PlayState();
                                bombState.cards = bombExtraction.taken;
                                bombState.remaining = bombExtraction.rest;
                                bombState.state = bombResult;
                                if (planned == null || bombResult.minScore < planned.state.minScore) {
                                    planned = bombState;
                                }
                            }
                        }
                        planned.finished = false;
                        planned.valid = false;
                        if (planned.state == null || planned.state.minScore - myScore <= 0) {
                            planned.finished = true;
                        }
                        if (planned.state == null || planned.state.minScore - myScore > 15) {
                            planned.valid = true;
                        }
                        planned.count = planned.state == null ? 0 : planned.state.minScore;
                    }
                }
                response = pickPlayFromPlan(planned, myResult, firstOpp, secondOpp, firstOppScore,
                        secondOppScore);
                if (response == null) {
                    if (myScore >= 10 && firstOppScore >= 15 && secondOppScore >= 15 && pendingScore < 20) {
                        return null;
                    }
                    return findLeadCards(myResult);
                }
            }
            return response;
        }
        else if (currentType == 7 || currentType == 6) {
            // Types 6 and 7 are never matched in kind. The responder passes under the usual pass
            // test, or else spends a lead group, which may be null.
            if (myScore >= 10 && firstOppScore >= 15 && secondOppScore >= 15 && pendingScore < 20) {
                response = null;
            }
            else {
                response = findLeadCards(myResult);
            }
        }
        else if (currentType == 5) {
            for (int i = myResult.cardTotal - 1; i >= 0; i--) {
                Hand hand = myResult.combos.elementAt(i);
                // Any own type 5 of higher rank answers, with no count check; addKickers then
                // replaces its pair.
                if (hand.type == 5 && hand.rank > current.elementAt(0).rank) {
                    return addKickers(hand, player).cards;
                }
            }
            // A single unit with a pair kicker, searched up to rank 15.
            PlayState planned = findPairPlan(current.elementAt(0).rank, 1, player, myScore);
            response = pickPlayFromPlan(planned, myResult, firstOpp, secondOpp, firstOppScore, secondOppScore);
            if (response == null) {
                if (myScore >= 10 && firstOppScore >= 15 && secondOppScore >= 15 && pendingScore < 20) {
                    return null;
                }
                response = findLeadCards(myResult);
            }
            return response;
        }
        else if (currentType == 4) {
            for (int i = myResult.cardTotal - 1; i >= 0; i--) {
                Hand hand = myResult.combos.elementAt(i);
                // Any own type 4 of higher rank answers, and addKickers gives it a single from the
                // split hand.
                if (hand.type == 4 && hand.rank > current.elementAt(0).rank) {
                    return addKickers(hand, player).cards;
                }
            }
            // length 1 lets findGroupPlan try triple ranks up to 15.
            PlayState planned = findGroupPlan(current.elementAt(0).rank, 1, player, myScore);
            response = pickPlayFromPlan(planned, myResult, firstOpp, secondOpp, firstOppScore, secondOppScore);
            if (response == null) {
                if (myScore >= 10 && firstOppScore >= 15 && secondOppScore >= 15 && pendingScore < 20) {
                    return null;
                }
                response = findLeadCards(myResult);
            }
            return response;
        }
        else if (currentType == 3) {
            for (int i = myResult.cardTotal - 1; i >= 0; i--) {
                Hand hand = myResult.combos.elementAt(i);
                // Own triples of rank 15 or more are not spent here, although the search below may
                // still pick rank 15.
                if (hand.type == 3 && hand.rank > current.elementAt(0).rank && hand.rank < 15) {
                    return copyCards(hand.cards);
                }
            }
            // With length 1 this is a plain search for one triple above current.
            PlayState planned = findConsecutiveGroup(current.elementAt(0).rank, 1, player, myScore);
            response = pickPlayFromPlan(planned, myResult, firstOpp, secondOpp, firstOppScore, secondOppScore);
            if (response == null) {
                if (myScore >= 10 && firstOppScore >= 15 && secondOppScore >= 15 && pendingScore < 20) {
                    return null;
                }
                response = findLeadCards(myResult);
            }
            return response;
        }
        else if (currentType == 2) {
            for (int i = myResult.cardTotal - 1; i >= 0; i--) {
                Hand hand = myResult.combos.elementAt(i);
                if (hand.type == 2 && hand.rank > current.elementAt(0).rank) {
                    // The pair found is copied now; the branches below either replace it, clear it
                    // or return it.
                    response = copyCards(hand.cards);
                    // When an opponent may finish, the first pair in list order is played instead
                    // of the higher one just found.
                    if (emergency) {
                        // This scan starts from the front of the list, the opposite end from the
                        // scan above.
                        for (int j = 0; j < myResult.cardTotal; j++) {
                            Hand lowPair = myResult.combos.elementAt(j);
                            if (lowPair.type == 2) {
                                return copyCards(lowPair.cards);
                            }
                        }
                        return null;
                    }
                    // A pair above 14 is held back only when every listed condition holds,
                    // including a score of at least 25 and both opponents at 15 or more before
                    // turn 20.
                    if (response.elementAt(0).rank > 14
                            && (myResult.lowScore - myResult.honorScore >= 0 && myResult.cardTotal > 2)
                            && (myScore >= 10 && myResult.cardTotal > 3
                                    && secondOpp.result.cardTotal != 1 && firstOpp.result.cardTotal != 1
                                    && (myScore >= 25 && firstOppScore >= 15 && secondOppScore >= 15
                                            && pendingScore < 20))) {
                        response = null;
                    }
                    return response;
                }
            }
            // No own pair combo answered, so pairs are pulled straight from the raw cards, which
            // can split a triple or a four.
            int anchor = current.elementAt(0).rank;
            Vector<Card> ownCards = player.cards;
            PlayState planned;
            // A hand of fewer than two cards cannot form a pair, so there is no plan.
            if (ownCards.size() < 2) {
                planned = null;
            }
            else {
                planned = null;
                // Pair ranks tried run from anchor + 1 up to 16.
                for (; anchor <= 15; anchor++) {
                    // The first two cards of rank anchor + 1 in hand order are pulled. Example:
                    // anchor 9 tries 10,10 first and 16,16 last.
                    int[] pair = {anchor + 1, anchor + 1};
                    Extraction extracted = takeRankCards(pair, ownCards);
                    if (extracted == null) {
                        continue;
                    }
                    HandResult evaluation = HandResult.evaluate(extracted.rest);
                    PlayState candidate = new PlayState();
                    candidate.cards = extracted.taken;
                    candidate.remaining = extracted.rest;
                    candidate.state = evaluation;
                    if (planned == null || evaluation.minScore < planned.state.minScore) {
                        planned = candidate;
                    }
                }
                if (planned != null) {
                    Vector<Card> fallback = findLeadFallback(player.result);
                    if (fallback != null) {
                        int fr = fallback.elementAt(0).rank;
                        int[] three = {fr, fr, fr, fr};
                        Extraction bombExtraction = takeRankCards(three, ownCards);
                        if (bombExtraction != null) {
                            HandResult bombResult = HandResult.evaluate(bombExtraction.rest);
                            PlayState bombState = new PlayState();
                            bombState.cards = bombExtraction.taken;
                            bombState.remaining = bombExtraction.rest;
                            bombState.state = bombResult;
                            if (planned == null || bombResult.minScore < planned.state.minScore) {
                                planned = bombState;
                            }
                        }
                    }
                    planned.finished = false;
                    planned.valid = false;
                    if (planned.state == null || planned.state.minScore - myScore <= 0) {
                        planned.finished = true;
                    }
                    if (planned.state == null || planned.state.minScore - myScore > 15) {
                        planned.valid = true;
                    }
                    planned.count = planned.state == null ? 0 : planned.state.minScore;
                }
            }
            // The pair plan is judged by the same rules as the other plans, using the two
            // opponents' scores.
            response = pickPlayFromPlan(planned, myResult, firstOpp, secondOpp, firstOppScore, secondOppScore);
            if (response == null) {
                if (myScore >= 10 && firstOppScore >= 15 && secondOppScore >= 15 && pendingScore < 20) {
                    return null;
                }
                response = findLeadCards(myResult);
            }
            return response;
        }
        else if (currentType == 1) {
            for (int i = myResult.cardTotal - 1; i >= 0; i--) {
                Hand hand = myResult.combos.elementAt(i);
                // A single found here is the last one in the list that beats current.
                if (hand.type == 1 && hand.rank > current.elementAt(0).rank) {
                    response = copyCards(hand.cards);
                    if (emergency) {
                        Hand bestLow = null;
                        // Starts from combos[0] whatever its type. A later combo replaces it only
                        // if it has a strictly higher rank and is of type 1, 2, 3, 5 or 12. Only
                        // the first card of the survivor is played.
                        for (int j = 0; j < myResult.cardTotal; j++) {
                            Hand lowCombo = myResult.combos.elementAt(j);
                            // A rejected candidate is skipped by putting bestLow back into
                            // lowCombo, so the assignment below keeps the old choice.
                            if (bestLow != null && (lowCombo.rank <= bestLow.rank
                                    || lowCombo.type != 1 && lowCombo.type != 2 && lowCombo.type != 3
                                            && lowCombo.type != 5 && lowCombo.type != 12)) {
                                lowCombo = bestLow;
                            }
                            bestLow = lowCombo;
                        }
                        if (bestLow != null) {
                            Vector<Card> tmp = new Vector<Card>();
                            // Example: combos with ranks 4 (single), 9 (pair) and 6 (triple) leave
                            // bestLow at the pair of 9s, since 6 is not higher, and one 9 is
                            // played.
                            tmp.add(bestLow.cards.elementAt(0));
                            return copyCards(tmp);
                        }
                        return null;
                    }
                    // Same hold-back as for pairs, except lowScore - honorScore must be strictly
                    // positive here.
                    if (response.elementAt(0).rank > 14
                            && (myResult.lowScore - myResult.honorScore > 0 && myResult.cardTotal > 2)
                            && (myScore >= 10 && myResult.cardTotal > 3
                                    && secondOpp.result.cardTotal != 1 && firstOpp.result.cardTotal != 1
                                    && (myScore >= 25 && firstOppScore >= 15 && secondOppScore >= 15
                                            && pendingScore < 20))) {
                        response = null;
                    }
                    return response;
                }
            }
            // findSingleOver works on the raw cards, trying ranks 17 down to just above current's
            // first card.
            PlayState planned = findSingleOver(current.elementAt(0).rank, player, myScore);
            if (planned != null) {
                response = planned.cards;
                // A valid plan is played at once while either opponent scores below 15.
                if (planned.valid && (firstOppScore < 15 || secondOppScore < 15)) {
                    return response;
                }
                // Against an opponent with one combo left, a card above rank 15 is kept when
                // jokerPairCount is 1. It is swapped for a lead group only if lowScore is
                // negative.
                if ((secondOpp.result.cardTotal == 1 || firstOpp.result.cardTotal == 1)
                        && myResult.jokerPairCount == 1 && response.elementAt(0).rank > 15) {
                    // A negative lowScore trades the high card for a lead group, which may be
                    // null. Otherwise the high card itself is returned.
                    if (myResult.lowScore < 0) {
                        response = findLeadCards(myResult);
                    }
                    return response;
                }
                // An invalid plan is played; a valid one falls through to the pass test below.
                if (!planned.valid) {
                    return response;
                }
            }
            // Nothing usable was found: spend a lead group unless every pass condition holds.
            if (myScore < 10 || firstOppScore < 15 || secondOppScore < 15 || pendingScore >= 20) {
                // At least one pass condition fails, so a lead group is spent, or null is returned
                // if there is none.
                return findLeadCards(myResult);
            }
            response = null;
        }
        else {
            // Any type not handled above leads to a pass.
            response = null;
        }
        return response;
    }

    /**
     * True when the state has no combos left, or its single combo beats play.
     */
    private static boolean isFinalPlay(Vector<Card> play, HandResult state) {
        // With cardTotal 1, combos must hold at least one entry, since combos[0] is read.
        if (state.cardTotal == 1) {
            return beatsCombo(state.combos.elementAt(0).cards, play);
        }
        return state.cardTotal == 0;
    }

    /**
     * A non-null answer from PlayFinder means the player can respond to play. A null player never
     * can.
     */
    private static boolean matchesHand(Vector<Card> play, Player player) {
        if (player == null) {
            return false;
        }
        // Each call gets a fresh ComboGroup, so nothing from one check carries into the next.
        ComboGroup group = new ComboGroup();
        Vector<Card> match = PlayFinder.choosePlay(play, player, group);
        return match != null;
    }

    /**
     * This removes the matched cards from hand itself, matching by both rank and type. It returns
     * true only when every target card was found and removed. Pass a copy if the hand must stay
     * intact. A null or empty target, or one larger than hand, returns false and changes nothing.
     */
    public static boolean containsCards(Vector<Card> hand, Vector<Card> target) {
        if (target == null || target.size() == 0) {
            return false;
        }
        if (target.size() > hand.size()) {
            return false;
        }
        // The starting size is kept so the final test can tell whether every target card was
        // removed.
        int originalSize = hand.size();
        int requested = target.size();
        for (int i = 0; i < requested; i++) {
            int handSize = hand.size();
            for (int j = 0; j < handSize; j++) {
                // Matching compares the rank and type fields directly, not equals, so separate
                // Card objects with the same fields match.
                if (target.elementAt(i).rank == hand.elementAt(j).rank
                        && target.elementAt(i).type == hand.elementAt(j).type) {
                    // Cards that are found are removed even if a later target card is missing.
                    // Example: with types matching, target [9,5] on hand [9,7] removes the 9,
                    // leaves [7] and returns false.
                    hand.removeElementAt(j);
                    break;
                }
            }
        }
        // Each found card shrinks hand by one, so the sum equals originalSize exactly when every
        // target card was found.
        return target.size() + hand.size() == originalSize;
    }

    /**
     * Chooses a lead for leader. count2 and count4 are the combo counts of the other two players,
     * and count3 and count5 are their card counts.
     */
    public static Vector<Card> chooseMove(Player leader, Player teammate, Player third) {
        HandResult leaderState = leader.result;
        // count1 is the size of the combo list now, before any split copy below appends detached
        // kickers.
        int count1 = leaderState.combos.size();
        Vector<Card> leaderCards = leader.cards;
        int count2 = teammate.result.combos.size();
        Vector<Card> teammateCards = teammate.cards;
        int count3 = teammateCards.size();
        int count4 = third.result.combos.size();
        Vector<Card> thirdCards = third.cards;
        int count5 = thirdCards.size();
        // The one remaining combo is returned without copying, so it shares the vector held in
        // leader.result.
        if (leaderState.cardTotal == 1) {
            // A hand down to one combo plays it whatever the others hold.
            return leaderState.combos.elementAt(0).cards;
        }

        // This block runs when the teammate or the third player has one combo left.
        if (count2 == 1 || count4 == 1) {
            // Both of them hold a single card.
            if (count3 == 1 && count5 == 1) {
                Card target;
                // The higher of the two lone cards is the one to guard against.
                if (teammateCards.elementAt(0).rank > thirdCards.elementAt(0).rank) {
                    target = teammateCards.elementAt(0);
                }
                else {
                    target = thirdCards.elementAt(0);
                }
                // When no card can be spared against that rank, findKickerCards chooses the lead.
                if (!canSpareCard(leaderState, target)) {
                    int giveRank = target.rank;
                    // findKickerCards leads a pair below 15, a triple with a single, or another
                    // combo outside types 1, 15 and 16. It leads a single only when none of those
                    // is there.
                    return findKickerCards(leaderState);
                }
                // From here leaderState is a split copy, so type 4 and 5 entries read as type 3.
                // If nothing in this branch returns, the hasAtMostOneThreat check after the block
                // also sees the copy.
                leaderState = copyHandState(leaderState);
                Hand lastOther = null;
                // count1 was taken from the combo list before the split. These scans therefore
                // never reach the detached kicker Hands appended at the end of the copy.
                for (int i = count1 - 1; i >= 0; i--) {
                    // Looks back for the last combo among the first count1 entries that is not a
                    // single.
                    Hand combo = leaderState.combos.elementAt(i);
                    if (combo.type != 1) {
                        lastOther = combo;
                        break;
                    }
                }
                if (lastOther != null) {
                    if (lastOther.type == 3) {
                        // singleCount comes from the split copy, so only whether it is positive is
                        // relied on. With none, the triple is led bare.
                        if (leaderState.singleCount <= 0) {
                            return copyCards(lastOther.cards);
                        }
                        Vector<Card> single = null;
                        // Example: combos [triple 9, single 4, single 6] lead 9,9,9 with the 6,
                        // the last single in the list.
                        for (int i = count1 - 1; i >= 0; i--) {
                            Hand combo = leaderState.combos.elementAt(i);
                            if (combo.type == 1) {
                                single = combo.cards;
                                break;
                            }
                        }
                        // With no single among the first count1 entries, nothing is returned and
                        // the general lead search after this block runs.
                        if (single != null) {
                            return appendCards(copyCards(lastOther.cards), single);
                        }
                    }
                    else {
                        // Types other than 3 and 10 are led whole; a type 10 run is replaced by
                        // three cards of its rank.
                        if (lastOther.type != 10) {
                            return copyCards(lastOther.cards);
                        }
                        // runRank is the run's Hand rank. The three cards of that rank come from
                        // the full hand, not from the run's own cards.
                        int runRank = lastOther.rank;
                        // Three cards of the run's rank are pulled from the full hand. If fewer
                        // are held, nothing is led on this path.
                        Extraction extracted = takeRankCards(new int[]{runRank, runRank, runRank}, leaderCards);
                        Vector<Card> trips;
                        if (extracted != null) {
                            trips = extracted.taken;
                        }
                        else {
                            trips = null;
                        }
                        if (trips != null) {
                            if (leaderState.singleCount <= 0) {
                                return copyCards(trips);
                            }
                            Vector<Card> single = null;
                            for (int i = count1 - 1; i >= 0; i--) {
                                Hand combo = leaderState.combos.elementAt(i);
                                if (combo.type == 1) {
                                    single = combo.cards;
                                    break;
                                }
                            }
                            if (single != null) {
                                return appendCards(copyCards(trips), single);
                            }
                        }
                    }
                }
                else {
                    // Every combo scanned here is a single, so the first one in list order is led.
                    for (int i = 0; i < count1; i++) {
                        Hand combo = leaderState.combos.elementAt(i);
                        if (combo.type == 1) {
                            return copyCards(combo.cards);
                        }
                    }
                }
            }
            else if (count3 == 1 || count5 == 1) {
                // Exactly one of them holds a single card, since the case where both do took the
                // branch above.
                Card target;
                if (count3 == 1) {
                    target = teammateCards.elementAt(0);
                }
                else {
                    target = thirdCards.elementAt(0);
                }
                // From here the branch repeats the one above, with this lone card as the target
                // for canSpareCard.
                if (!canSpareCard(leaderState, target)) {
                    int giveRank = target.rank;
                    return findKickerCards(leaderState);
                }
                leaderState = copyHandState(leaderState);
                Hand lastOther = null;
                for (int i = count1 - 1; i >= 0; i--) {
                    Hand combo = leaderState.combos.elementAt(i);
                    if (combo.type != 1) {
                        lastOther = combo;
                        break;
                    }
                }
                if (lastOther != null) {
                    if (lastOther.type == 3) {
                        if (leaderState.singleCount <= 0) {
                            return copyCards(lastOther.cards);
                        }
                        Vector<Card> single = null;
                        for (int i = count1 - 1; i >= 0; i--) {
                            Hand combo = leaderState.combos.elementAt(i);
                            if (combo.type == 1) {
                                single = combo.cards;
                                break;
                            }
                        }
                        if (single != null) {
                            return appendCards(copyCards(lastOther.cards), single);
                        }
                    }
                    else {
                        if (lastOther.type != 10) {
                            return copyCards(lastOther.cards);
                        }
                        int runRank = lastOther.rank;
                        Extraction extracted = takeRankCards(new int[]{runRank, runRank, runRank}, leaderCards);
                        Vector<Card> trips;
                        if (extracted != null) {
                            trips = extracted.taken;
                        }
                        else {
                            trips = null;
                        }
                        if (trips != null) {
                            if (leaderState.singleCount <= 0) {
                                return copyCards(trips);
                            }
                            Vector<Card> single = null;
                            for (int i = count1 - 1; i >= 0; i--) {
                                Hand combo = leaderState.combos.elementAt(i);
                                if (combo.type == 1) {
                                    single = combo.cards;
                                    break;
                                }
                            }
                            if (single != null) {
                                return appendCards(copyCards(trips), single);
                            }
                        }
                    }
                }
                else {
                    for (int i = 0; i < count1; i++) {
                        Hand combo = leaderState.combos.elementAt(i);
                        if (combo.type == 1) {
                            return copyCards(combo.cards);
                        }
                    }
                }
            }
            else if (count3 == 2 || count5 == 2) {
                // A player with two cards left triggers the run-out shortcut first, checked
                // against teammate and third.
                if (hasAtMostOneThreat(leaderState, teammate, third)) {
                    // A null current lets any combo of positive type count as beating it.
                    Vector<Card> direct = pickBeatingCard(null, leaderState, teammate, third);
                    if (direct != null) {
                        leader.passed = true;
                        return copyCards(direct);
                    }
                }
                Hand lastOther = null;
                for (int i = count1 - 1; i >= 0; i--) {
                    Hand combo = leaderState.combos.elementAt(i);
                    // Pairs are skipped here in place of singles, so the search is for the last
                    // combo that is not type 2.
                    if (combo.type != 2) {
                        lastOther = combo;
                        break;
                    }
                }
                if (lastOther != null) {
                    if (lastOther.type == 3) {
                        // No split copy is made in this branch, so leaderState is still
                        // leader.result and singleCount is its own count.
                        if (leaderState.singleCount <= 0) {
                            return copyCards(lastOther.cards);
                        }
                        Vector<Card> single = null;
                        for (int i = count1 - 1; i >= 0; i--) {
                            Hand combo = leaderState.combos.elementAt(i);
                            if (combo.type == 1) {
                                single = combo.cards;
                                break;
                            }
                        }
                        if (single != null) {
                            return appendCards(copyCards(lastOther.cards), single);
                        }
                    }
                    else if (lastOther.type == 10) {
                        int runRank = lastOther.rank;
                        Extraction extracted = takeRankCards(new int[]{runRank, runRank, runRank}, leaderCards);
                        Vector<Card> trips;
                        if (extracted != null) {
                            trips = extracted.taken;
                        }
                        else {
                            trips = null;
                        }
                        if (trips != null) {
                            if (leaderState.singleCount <= 0) {
                                return copyCards(trips);
                            }
                            Vector<Card> single = null;
                            for (int i = count1 - 1; i >= 0; i--) {
                                Hand combo = leaderState.combos.elementAt(i);
                                if (combo.type == 1) {
                                    single = combo.cards;
                                    break;
                                }
                            }
                            if (single != null) {
                                return appendCards(copyCards(trips), single);
                            }
                        }
                    }
                    else {
                        // With only a single left besides pairs, the lower of that single and one
                        // card from the last pair is led. Example: single 9 and pair 6 leads one
                        // 6.
                        if (lastOther.type != 1) {
                            // Types other than 1, 3 and 10 are led whole.
                            return copyCards(lastOther.cards);
                        }
                        for (int i = count1 - 1; i >= 0; i--) {
                            Hand combo = leaderState.combos.elementAt(i);
                            if (combo.type == 2) {
                                // One card of the pair's rank is pulled from the full hand, the
                                // first in hand order.
                                Extraction extracted = takeRankCards(new int[]{combo.rank}, leaderCards);
                                if (extracted != null) {
                                    // Ties go to the single, because the pair card is led only
                                    // when strictly lower.
                                    return extracted.taken.elementAt(0).rank < lastOther.cards.elementAt(0).rank
                                            ? extracted.taken
                                            : copyCards(lastOther.cards);
                                }
                            }
                        }
                    }
                }
                else {
                    // Every combo is a pair here, so one card of the last pair is led.
                    for (int i = count1 - 1; i >= 0; i--) {
                        Hand combo = leaderState.combos.elementAt(i);
                        if (combo.type == 2) {
                            Extraction extracted = takeRankCards(new int[]{combo.rank}, leaderCards);
                            if (extracted != null) {
                                return extracted.taken;
                            }
                        }
                    }
                }
            }
        }

        // Every case above that did not return ends up here; leaderState may still be the split
        // copy made in the one-card branches.
        if (hasAtMostOneThreat(leaderState, teammate, third)) {
            Vector<Card> direct = pickBeatingCard(null, leaderState, teammate, third);
            if (direct != null) {
                leader.passed = true;
                return copyCards(direct);
            }
        }

        // ownState rereads leader.result, so the choice below works on the unsplit state.
        HandResult ownState = leader.result;
        Vector<Card> finish = null;
        // comboCount also selects the two-combo and four-combo rules below.
        int comboCount = ownState.cardTotal;
        // Each break leaves the block with finish set; finish is played at the end.
        choose: {
            // The two branches differ in how a low single or pair is weighed against runs; which
            // one runs depends on lowScore against honorScore.
            if (ownState.lowScore - ownState.honorScore <= 0) {
                // finish is assigned inside this condition. With exactly 4 combos and bombCount +
                // jokerPairCount of at least 2, a non-null findLeadFallback result skips this
                // whole block and is played as is.
                if (comboCount != 4 || ownState.bombCount + ownState.jokerPairCount < 2
                        || (finish = findLeadFallback(ownState)) == null) {
                    // With two combos, the first available of these is led: a lead group, then
                    // runs, then a triple.
                    if (comboCount == 2) {
                        // findLeadFallback comes first, so with two combos a lead group is played
                        // whenever one exists.
                        finish = findLeadFallback(ownState);
                        if (finish != null) {
                            break choose;
                        }
                        finish = findAirplane(ownState);
                        if (finish != null) {
                            break choose;
                        }
                        finish = findPairRun(ownState);
                        if (finish != null) {
                            break choose;
                        }
                        finish = findStraight(ownState);
                        if (finish != null) {
                            break choose;
                        }
                        finish = findTripleKickers(ownState);
                        if (finish != null) {
                            break choose;
                        }
                    }
                    // Lower runs are preferred while their rank is small; a lower single or pair
                    // is led ahead of a higher run.
                    if (finish == null) {
                        // Any finder may return null, and a Hand is built from the result anyway.
                        // The type > 0 tests below are what tell a found combo from a missing one.
                        Hand air = new Hand(findAirplane(ownState));
                        Hand trip = new Hand(findPairRun(ownState));
                        Hand four = new Hand(findStraight(ownState));
                        Hand kick = new Hand(findTripleKickers(ownState));
                        Hand low = new Hand(findLowestSingleOrPair(ownState));
                        // Example: an airplane of rank 9 with a triple of rank 7 leads the triple.
                        // Without a lower triple, an airplane of rank 10 or below is led.
                        if (air.type > 0 && air.rank <= 10) {
                            if (kick.type > 0 && kick.rank < air.rank) {
                                finish = kick.cards;
                                break choose;
                            }
                            finish = air.cards;
                            break choose;
                        }
                        // A higher airplane gives way to a lower triple of rank 13 or below or,
                        // when no triple exists, to a lower single or pair.
                        if (air.type > 0) {
                            if (kick.type > 0) {
                                if (kick.rank < air.rank && kick.rank <= 13) {
                                    finish = kick.cards;
                                    break choose;
                                }
                            }
                            else if (low.type > 0 && low.rank < air.rank) {
                                finish = low.cards;
                                break choose;
                            }
                        }
                        // trip holds the lowest type 9 run and four the lowest type 8 run.
                        if (trip.type > 0 && trip.rank < 11) {
                            // With no type 8 run, a pair run below rank 11 is led.
                            if (trip.type <= 0 || four.type <= 0) {
                                finish = trip.cards;
                                break choose;
                            }
                            // With both runs present, the straight is led when it ranks below the
                            // pair run; otherwise neither is chosen here and the tests go on.
                            if (trip.rank > four.rank) {
                                finish = four.cards;
                                break choose;
                            }
                        }
                        else if (trip.type > 0 && low.type > 0 && low.rank < trip.rank) {
                            finish = low.cards;
                            break choose;
                        }
                        // A straight below rank 12 is led next. After that come a single or pair
                        // lower than the straight, then a triple of rank 13 or less, then a single
                        // or pair lower than that triple.
                        if (four.type > 0 && four.rank < 12) {
                            finish = four.cards;
                            break choose;
                        }
                        if (four.type > 0 && low.type > 0 && low.rank < four.rank) {
                            finish = low.cards;
                            break choose;
                        }
                        if (kick.type > 0 && kick.rank <= 13) {
                            finish = kick.cards;
                            break choose;
                        }
                        if (kick.type > 0 && low.type > 0 && low.rank < kick.rank) {
                            finish = low.cards;
                            break choose;
                        }
                        // Past every capped rule, the first kind found in this order is led:
                        // airplane, pair run, straight, triple, then single or pair.
                        if (air.type > 0) {
                            finish = air.cards;
                            break choose;
                        }
                        if (trip.type > 0) {
                            finish = trip.cards;
                            break choose;
                        }
                        if (four.type > 0) {
                            finish = four.cards;
                            break choose;
                        }
                        if (kick.type > 0) {
                            finish = kick.cards;
                            break choose;
                        }
                        if (low.type > 0) {
                            finish = low.cards;
                            break choose;
                        }
                    }
                    // The condition may itself assign finish. Taking every case together, finish
                    // leaves this statement equal to findLeadFallback(ownState), which may be
                    // null.
                    if ((comboCount <= 2 || (finish = findLeadFallback(ownState)) == null)
                            && (comboCount != 4 || ownState.bombCount + ownState.jokerPairCount < 2)) {
                        finish = findLeadFallback(ownState);
                    }
                }
            }
            else if (comboCount != 4 || ownState.bombCount + ownState.jokerPairCount < 2
                    || (finish = findLeadFallback(ownState)) == null) {
                // This branch is taken when lowScore exceeds honorScore. As above, a four-combo
                // hand with bombCount + jokerPairCount of 2 or more and a non-null
                // findLeadFallback plays that group without entering it.
                if (comboCount == 2) {
                    finish = findLeadFallback(ownState);
                    if (finish != null) {
                        break choose;
                    }
                    finish = findAirplane(ownState);
                    if (finish != null) {
                        break choose;
                    }
                    finish = findPairRun(ownState);
                    if (finish != null) {
                        break choose;
                    }
                    finish = findStraight(ownState);
                    if (finish != null) {
                        break choose;
                    }
                    finish = findTripleKickers(ownState);
                    if (finish != null) {
                        break choose;
                    }
                }
                // In this branch a lower single or pair is checked before each run.
                if (finish == null) {
                    // Each finder's result is wrapped in a Hand as above, so type > 0 marks a
                    // found combo.
                    Hand low = new Hand(findLowestSingleOrPair(ownState));
                    Hand air = new Hand(findAirplane(ownState));
                    Hand trip = new Hand(findPairRun(ownState));
                    Hand four = new Hand(findStraight(ownState));
                    Hand kick = new Hand(findTripleKickers(ownState));
                    // Example: an airplane of rank 10 and a single 4 lead the 4.
                    if (air.type > 0) {
                        if (low.type > 0 && low.rank < air.rank) {
                            finish = low.cards;
                            break choose;
                        }
                        // With no triple kind, the airplane is led.
                        if (kick.type <= 0) {
                            finish = air.cards;
                            break choose;
                        }
                        // A triple of rank 13 or less that ranks below the airplane is led;
                        // otherwise the tests go on.
                        if (kick.rank < air.rank && kick.rank <= 13) {
                            finish = kick.cards;
                            break choose;
                        }
                    }
                    if (trip.type > 0) {
                        // This is the run's lowest rank when rank is its top. Example: rank 10 and
                        // count 6 gives 8.
                        if (low.type > 0 && low.rank < trip.rank - trip.count / 2 + 1) {
                            finish = low.cards;
                            break choose;
                        }
                        // With no straight, the pair run is led.
                        if (four.type <= 0) {
                            finish = trip.cards;
                            break choose;
                        }
                        // With both runs present, the straight is led when it ranks lower;
                        // otherwise the tests continue.
                        if (trip.rank > four.rank) {
                            finish = four.cards;
                            break choose;
                        }
                    }
                    if (four.type > 0) {
                        // Example: rank 10 and count 5 gives 6.
                        if (low.type > 0 && low.rank < four.rank - four.count + 1) {
                            finish = low.cards;
                            break choose;
                        }
                        finish = four.cards;
                        break choose;
                    }
                    // A triple is led unless a lower single or pair goes first.
                    if (kick.type > 0) {
                        if (low.type > 0 && low.rank < kick.rank) {
                            finish = low.cards;
                            break choose;
                        }
                        finish = kick.cards;
                        break choose;
                    }
                    if (low.type > 0) {
                        finish = low.cards;
                        break choose;
                    }
                    if (air.type > 0) {
                        finish = air.cards;
                        break choose;
                    }
                    if (trip.type > 0 && four.type > 0 && trip.rank > four.rank) {
                        finish = four.cards;
                        break choose;
                    }
                    if (trip.type > 0) {
                        finish = trip.cards;
                        break choose;
                    }
                    if (four.type > 0) {
                        finish = four.cards;
                        break choose;
                    }
                    if (kick.type > 0) {
                        finish = kick.cards;
                        break choose;
                    }
                }
                // As above, the condition may assign finish. In every case finish ends equal to
                // findLeadFallback(ownState), which may be null.
                if ((comboCount <= 2 || (finish = findLeadFallback(ownState)) == null)
                        && (comboCount != 4 || ownState.bombCount + ownState.jokerPairCount < 2)) {
                    finish = findLeadFallback(ownState);
                }
            }
        }
        // Requires at least one combo; with none, elementAt(-1) throws.
        if (finish == null) {
            // When no rule has set finish, the last combo in the list is led.
            return copyCards(ownState.combos.elementAt(comboCount - 1).cards);
        }
        // Copies are returned on both paths here, unlike the single-combo return at the top.
        return copyCards(finish);
    }

    /**
     * groupCards relies on this order putting rank 17 directly before rank 16 at the front.
     */
    public static Vector<Card> sortedCopy(Vector<Card> source) {
        Vector<Card> copy = copyCards(source);
        // Sorting a copy leaves the caller's order alone; Card's own ordering decides the result.
        Collections.sort(copy);
        return copy;
    }

    /**
     * Collects cards of ranks 13, 10 and 5 by type ordinal, which must lie in 0..3. It prefers a
     * set sharing one type, taking the highest such index. Otherwise it builds a mixed set from
     * cards outside the full sets. Returns null when any of the three ranks is absent.
     */
    public static Vector<Card> findTripleSet(List<Card> cards) {
        Vector<Card> finish = null;
        List<Integer> foundSet = new Vector<Integer>();
        // Each array is indexed by type ordinal and keeps the last card seen with its rank and
        // type.
        Card[] spades = new Card[4];
        Card[] hearts = new Card[4];
        Card[] clubs = new Card[4];
        int spadeCount = 0;
        int heartCount = 0;
        int clubCount = 0;
        int size = cards.size();
        for (int i = 0; i < size; i++) {
            Card card = cards.get(i);
            if (card.rank == 13) {
                spadeCount++;
                spades[card.type.ordinal()] = card;
            }
            else if (card.rank == 10) {
                heartCount++;
                hearts[card.type.ordinal()] = card;
            }
            else if (card.rank == 5) {
                clubCount++;
                clubs[card.type.ordinal()] = card;
            }
        }
        // The number of possible sets is the smallest of the three counts.
        int tripleCount = spadeCount <= heartCount ? spadeCount : heartCount;
        tripleCount = tripleCount <= clubCount ? tripleCount : clubCount;
        if (tripleCount <= 0) {
            return finish;
        }
        // foundSet lists each type ordinal that holds all three ranks.
        for (int i = 0; i < 4; i++) {
            if (spades[i] != null && hearts[i] != null && clubs[i] != null) {
                foundSet.add(i);
            }
        }
        // Example: counts 2, 2 and 3, with types 1 and 3 complete, give tripleCount 2 and a
        // foundSet of size 2, so type 3's three cards are returned.
        if (tripleCount <= foundSet.size()) {
            for (int i = 3; i >= 0; i--) {
                if (spades[i] != null && hearts[i] != null && clubs[i] != null) {
                    finish = new Vector<Card>();
                    finish.add(spades[i]);
                    finish.add(hearts[i]);
                    finish.add(clubs[i]);
                    break;
                }
            }
        }
        else {
            // Example: one 13 of type 0, one 10 of type 1 and one 5 of type 2 give an empty
            // foundSet, so those three are returned together.
            Card spade = null;
            // Each loop keeps the last qualifying card, the highest type index.
            for (int i = 0; i < 4; i++) {
                if (spades[i] != null && !foundSet.contains(i)) {
                    spade = spades[i];
                    spades[i] = null;
                }
            }
            Card heart = null;
            for (int i = 0; i < 4; i++) {
                if (hearts[i] != null && !foundSet.contains(i)) {
                    heart = hearts[i];
                    hearts[i] = null;
                }
            }
            Card club = null;
            for (int i = 0; i < 4; i++) {
                if (clubs[i] != null && !foundSet.contains(i)) {
                    club = clubs[i];
                    clubs[i] = null;
                }
            }
            finish = new Vector<Card>();
            finish.add(spade);
            finish.add(heart);
            finish.add(club);
        }
        return finish;
    }

    /**
     * Same gathering as findTripleSet, but only same-type sets count, tried from the highest type
     * index down. With a null rawCombo the first one found is returned; otherwise the first whose
     * Hand rank is above rawCombo.rank. Returns null if none qualifies.
     */
    public static Vector<Card> findTripleAbove(List<Card> cards, Hand rawCombo) {
        Vector<Card> finish = null;
        // The arrays are filled exactly as in findTripleSet.
        Card[] spades = new Card[4];
        Card[] hearts = new Card[4];
        Card[] clubs = new Card[4];
        int spadeCount = 0;
        int heartCount = 0;
        int clubCount = 0;
        int size = cards.size();
        for (int i = 0; i < size; i++) {
            Card card = cards.get(i);
            if (card.rank == 13) {
                spadeCount++;
                spades[card.type.ordinal()] = card;
            }
            else if (card.rank == 10) {
                heartCount++;
                hearts[card.type.ordinal()] = card;
            }
            else if (card.rank == 5) {
                clubCount++;
                clubs[card.type.ordinal()] = card;
            }
        }
        int tripleCount = spadeCount <= heartCount ? spadeCount : heartCount;
        tripleCount = tripleCount <= clubCount ? tripleCount : clubCount;
        if (tripleCount <= 0) {
            return finish;
        }
        // No mixed set is built here, so a hand whose three ranks never share a type returns null.
        for (int i = 3; i >= 0; i--) {
            if (spades[i] != null && hearts[i] != null && clubs[i] != null) {
                finish = new Vector<Card>();
                finish.add(spades[i]);
                finish.add(hearts[i]);
                finish.add(clubs[i]);
                if (rawCombo == null) {
                    break;
                }
                // The rank compared is the one the Hand constructor gives these three cards.
                Hand check = new Hand(finish);
                if (check.rank > rawCombo.rank) {
                    break;
                }
                // Clearing finish stops a set that failed the rank test from being returned when
                // no lower ordinal passes.
                finish = null;
            }
        }
        return finish;
    }

    /**
     * Looks only at positions 0, 3, 6, … of currentHand, so currentHand must be laid out in blocks
     * of three equal ranks. Example: for {10,10,10,9,9,9} it checks 10 and 9. The kicker cards are
     * all checked.
     */
    public static boolean isRankAbsent(int rank, Vector<Card> currentHand, Vector<Card> kickerCards) {
        boolean absent = true;
        // Integer division drops a partial last block. Example: 7 cards check positions 0 and 3
        // only.
        for (int i = 0; i < currentHand.size() / 3; i++) {
            if (currentHand.elementAt(i * 3).rank == rank) {
                absent = false;
                break;
            }
        }
        if (absent && kickerCards.size() != 0) {
            for (int i = 0; i < kickerCards.size(); i++) {
                if (kickerCards.elementAt(i).rank == rank) {
                    absent = false;
                    break;
                }
            }
        }
        return absent;
    }

    /**
     * Counts singles minus triples, then subtracts singles at or above the kicker's rank, one per
     * type 5 combo, count / 5 per type 12 combo and count / 3 per type 10 combo. Example: 4
     * singles, 1 triple and 2 high singles give 1, so the result is true.
     */
    private static boolean canSpareCard(HandResult result, Card kicker) {
        // Example: 3 singles, no triples and one type 10 of count 6 give 3 - 2 = 1, and any
        // high-single deduction only lowers it, so the result is true.
        int count = result.singleCount + 0 - result.tripleCount;
        for (int i = 0; i < result.cardTotal; i++) {
            Hand combo = result.combos.elementAt(i);
            // kicker is the lone card that chooseMove guards against; own singles of that rank or
            // higher are counted out.
            if (combo.type == 1 && combo.rank >= kicker.rank) {
                count -= 1;
            }
            if (combo.type == 5) {
                count -= 1;
            }
            if (combo.type == 12) {
                count -= combo.count / 5;
            }
            if (combo.type == 10) {
                count -= combo.count / 3;
            }
        }
        return count <= 1;
    }

    /**
     * Counts own combos that either player can answer and stops once two are found.
     */
    private static boolean hasAtMostOneThreat(HandResult state, Player leader, Player teammate) {
        int count = 0;
        // Both players are checked for each combo, but a combo counts once, because the teammate
        // is asked only when the leader cannot answer. With cardTotal 0 the result is true.
        for (int i = state.cardTotal - 1; i >= 0; i--) {
            Hand combo = state.combos.elementAt(i);
            if (matchesHand(combo.cards, leader)) {
                count++;
            }
            else {
                if (matchesHand(combo.cards, teammate)) {
                    count++;
                }
            }
            // The answer cannot change once a second combo counts, so the remaining PlayFinder
            // calls are skipped.
            if (count > 1) {
                break;
            }
        }
        if (count > 1) {
            return false;
        }
        return true;
    }

    /**
     * Returns whether current beats attempt; the first argument is the one doing the beating. A
     * null or empty attempt is beaten by any current whose type is positive. Order of strength:
     * type 16 beats everything and nothing beats it, then 15, then 14, then 13; all other types
     * need the same type and card count.
     */
    private static boolean beatsCombo(Vector<Card> current, Vector<Card> attempt) {
        // comboType builds a Hand only to read its type.
        int currentType = comboType(current);
        if (attempt == null || attempt.size() == 0) {
            // Example: a pair against an empty attempt returns true whenever the pair's type is
            // positive.
            return currentType > 0;
        }
        int nextType = comboType(attempt);
        // An attempt of type 16 beats every current, including another type 16.
        if (nextType == 16) {
            return false;
        }
        if (currentType == 16) {
            return true;
        }
        // Two type 15 plays compare first-card rank, and type 15 beats every other type, 13 and 14
        // included.
        if (currentType == 15) {
            if (nextType == 15) {
                return current.elementAt(0).rank > attempt.elementAt(0).rank;
            }
            return true;
        }
        if (currentType == 14) {
            // A type 14 beats anything below 14 and loses to type 15.
            if (nextType < 14) {
                return true;
            }
            if (nextType == 14) {
                // Two type 14 plays are ordered by the type ordinal of their first card, not by
                // rank. The lower ordinal wins.
                return current.elementAt(0).type.ordinal() < attempt.elementAt(0).type.ordinal();
            }
            return false;
        }
        // Two type 13 plays never beat each other, since 13 is not below 13.
        if (currentType == 13) {
            return nextType < 13;
        }

        // Below type 13, a play must have the same card count and the same type to compete.
        if (current.size() != attempt.size()) {
            return false;
        }
        if (currentType != nextType) {
            return false;
        }

        // Grouping puts the largest same-rank group first. Example: {8,8,8,5} groups to 8 first
        // and {7,7,7,13} to 7 first, so the first beats the second because 8 > 7.
        Vector<Card> groupedCurrent = groupCards(sortedCopy(current));
        Vector<Card> groupedAttempt = groupCards(sortedCopy(attempt));

        // Equal first ranks after grouping do not count as a beat.
        return groupedCurrent.elementAt(0).rank > groupedAttempt.elementAt(0).rank;
    }

    /**
     * Like findConsecutiveGroup but needs length * 4 cards, then adds length single kickers taken
     * from the remainder. Returns null if any kicker slot cannot be filled.
     */
    private static PlayState findGroupPlan(int highRank, int length, Player player, int handScoreBias) {
        int searchStop = 14;
        PlayState bestState = null;
        Vector<Card> ownCards = player.cards;

        if (highRank == 14 && length > 1) {
            return null;
        }
        // length * 4 covers length triples plus one single kicker per triple. Example: length 2
        // needs 8 cards.
        if (ownCards.size() < length * 4) {
            return null;
        }
        if (length == 1) {
            searchStop = 15;
        }
        // This triple search is the same as findConsecutiveGroup's.
        for (int anchor = highRank; anchor < searchStop; anchor++) {
            int[] ranks = new int[length * 3];
            for (int offset = 0; offset < length * 3 - 2; offset += 3) {
                ranks[offset] = anchor + 1 - offset / 3;
                ranks[offset + 1] = anchor + 1 - offset / 3;
                ranks[offset + 2] = anchor + 1 - offset / 3;
            }
            Extraction extracted = takeRankCards(ranks, ownCards);
            if (extracted == null) {
                continue;
            }
            HandResult evaluation = HandResult.evaluate(extracted.rest);
            PlayState candidate = new PlayState();
            candidate.cards = extracted.taken;
            candidate.remaining = extracted.rest;
            candidate.state = evaluation;
            if (bestState == null || evaluation.minScore < bestState.state.minScore) {
                bestState = candidate;
            }
        }
        if (bestState == null) {
            return null;
        }
        // Working on a split copy means kickers detached from 4/5/11/12 combos show up as plain
        // Hands.
        bestState.state = copyHandState(bestState.state);
        // kickers collects the chosen cards in order, and each pick below shrinks
        // bestState.remaining.
        Vector<Card> kickers = new Vector<Card>();
        for (int k = 0; k < length; k++) {
            Card kicker = null;
            // Kicker preference: low singles, one card of a low pair, the bottom of a type 8 run
            // of rank 6 or more, one card of a triple below 14, high singles, one card of a rank
            // 15 pair or triple, then the bottom of type 10, 9 and 8 runs.
            if (bestState.state.singleCount > 0) {
                // The counts come from the split copy. As copyHandState notes, only their sign is
                // relied on, and each gate tests only for > 0.
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    // state is not re-evaluated between picks. The rank check against the triples
                    // and earlier kickers stops the same rank being taken twice.
                    if (combo.type == 1 && combo.rank < 15
                            && isRankAbsent(combo.rank, bestState.cards, kickers)
                            && combo.cards.size() > 0) {
                        // The kicker is pulled from remaining rather than from the combo, so the
                        // next slot cannot take the same card.
                        Extraction extracted = takeRankCards(new int[]{combo.rank}, bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken.elementAt(0);
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            // One card is split off a pair, and its partner stays in remaining.
            if (kicker == null && bestState.state.pairCount > 0) {
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    if (combo.type == 2 && combo.rank < 15
                            && isRankAbsent(combo.rank, bestState.cards, kickers) && combo.cards.size() > 0) {
                        Extraction extracted = takeRankCards(new int[]{combo.rank}, bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken.elementAt(0);
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            // A type 8 run of rank 6 or more gives up the rank of its last card.
            if (kicker == null && bestState.state.eightCount > 0) {
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    if (combo.type == 8 && combo.rank >= 6
                            && isRankAbsent(combo.cards.elementAt(combo.cards.size() - 1).rank, bestState.cards,
                                    kickers) && combo.cards.size() > 0) {
                        Extraction extracted = takeRankCards(
                                new int[]{combo.cards.elementAt(combo.cards.size() - 1).rank},
                                bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken.elementAt(0);
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            // One card of a triple below rank 14 is split off.
            if (kicker == null && bestState.state.tripleCount > 0) {
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    if (combo.type == 3 && combo.rank < 14
                            && isRankAbsent(combo.rank, bestState.cards, kickers) && combo.cards.size() > 0) {
                        Extraction extracted = takeRankCards(new int[]{combo.rank}, bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken.elementAt(0);
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            if (kicker == null && bestState.state.singleCount > 0) {
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    // Every single of rank 14 or more is eligible here, rank 15 included, since
                    // only >= 14 is tested.
                    if (combo.type == 1 && combo.rank >= 14
                            && isRankAbsent(combo.rank, bestState.cards, kickers) && combo.cards.size() > 0) {
                        Extraction extracted = takeRankCards(new int[]{combo.rank}, bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken.elementAt(0);
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            if (kicker == null && bestState.state.pairCount > 0) {
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    // Rank 15 is asked for directly; the combo only shows that a rank 15 pair is
                    // present.
                    if (combo.type == 2 && combo.rank == 15
                            && isRankAbsent(15, bestState.cards, kickers) && combo.cards.size() > 0) {
                        Extraction extracted = takeRankCards(new int[]{15}, bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken.elementAt(0);
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            if (kicker == null && bestState.state.tripleCount > 0) {
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    if (combo.type == 3 && combo.rank == 15
                            && isRankAbsent(15, bestState.cards, kickers) && combo.cards.size() > 0) {
                        Extraction extracted = takeRankCards(new int[]{15}, bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken.elementAt(0);
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            // The last three gates take the rank of a run's last card, for type 10, then 9, then 8
            // runs of any rank.
            if (kicker == null && bestState.state.tenCount > 0) {
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    if (combo.type == 10
                            && isRankAbsent(combo.cards.elementAt(combo.cards.size() - 1).rank, bestState.cards,
                                    kickers) && combo.cards.size() > 0) {
                        Extraction extracted = takeRankCards(
                                new int[]{combo.cards.elementAt(combo.cards.size() - 1).rank},
                                bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken.elementAt(0);
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            if (kicker == null && bestState.state.nineCount > 0) {
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    if (combo.type == 9
                            && isRankAbsent(combo.cards.elementAt(combo.cards.size() - 1).rank, bestState.cards,
                                    kickers) && combo.cards.size() > 0) {
                        Extraction extracted = takeRankCards(
                                new int[]{combo.cards.elementAt(combo.cards.size() - 1).rank},
                                bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken.elementAt(0);
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            if (kicker == null && bestState.state.eightCount > 0) {
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    if (combo.type == 8
                            && isRankAbsent(combo.cards.elementAt(combo.cards.size() - 1).rank, bestState.cards,
                                    kickers) && combo.cards.size() > 0) {
                        Extraction extracted = takeRankCards(
                                new int[]{combo.cards.elementAt(combo.cards.size() - 1).rank},
                                bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken.elementAt(0);
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            // One unfilled slot fails the whole plan, and kickers picked so far are dropped.
            if (kicker == null) {
                return null;
            }
            kickers.add(kicker);
        }
        // The kicker copies are appended to bestState.cards itself.
        appendCards(bestState.cards, kickers);
        // Re-evaluated so the four-of-a-rank comparison and the flags use the final remainder.
        bestState.state = HandResult.evaluate(bestState.remaining);
        // The four-of-a-rank comparison uses player.result and the full ownCards, not the
        // leftover.
        Vector<Card> fallback = findLeadFallback(player.result);
        if (fallback != null) {
            int fr = fallback.elementAt(0).rank;
            int[] three = {fr, fr, fr, fr};
            Extraction bombExtraction = takeRankCards(three, ownCards);
            if (bombExtraction != null) {
                HandResult bombResult = HandResult.evaluate(bombExtraction.rest);
                PlayState bombState = new PlayState();
                bombState.cards = bombExtraction.taken;
                bombState.remaining = bombExtraction.rest;
                bombState.state = bombResult;
                if (bestState == null || bombResult.minScore < bestState.state.minScore) {
                    bestState = bombState;
                }
            }
        }

        // These are the same flag rules as in findConsecutiveGroup, applied to the final leftover.
        bestState.finished = false;
        bestState.valid = false;
        if (bestState.state == null || bestState.state.minScore - handScoreBias <= 0) {
            bestState.finished = true;
        }
        if (bestState.state == null || bestState.state.minScore - handScoreBias > 15) {
            bestState.valid = true;
        }
        bestState.count = bestState.state == null ? 0 : bestState.state.minScore;
        return bestState;
    }

    /**
     * Considers types 13 to 16 only. A candidate replaces the current best when it has either a
     * lower type or a lower rank, so with mixed types the result depends on the order of combos.
     * With none of those types, it falls back to findTripleSet when partialSets > 0, otherwise to
     * the last quad rank that can be pulled. Otherwise it returns null.
     */
    public static Vector<Card> findLeadCards(HandResult state) {
        Vector<Card> finish = null;
        Hand best = null;
        int count = state.cardTotal;
        for (int i = count - 1; i >= 0; i--) {
            Hand candidate = state.combos.elementAt(i);
            if (candidate.type == 15 || candidate.type == 16 || candidate.type == 14
                    || candidate.type == 13) {
                // Example: scanning from the end, a type 14 of rank 9 and then a type 13 of rank
                // 12 keep the 13 for its lower type, and a later type 15 of rank 5 replaces it for
                // its lower rank.
                if (best == null || best.type > candidate.type || best.rank > candidate.rank) {
                    best = candidate;
                }
            }
        }
        if (best == null) {
            HandAnalyzer an = state.analysis;
            // copyCards turns a null from findTripleSet into an empty vector, so this path gives a
            // non-null result.
            if (an.partialSets > 0) {
                finish = copyCards(findTripleSet(state.cards));
            }
            else if (an.quads.size() > 0) {
                // quads is tried from its last entry, and the first four that can be pulled from
                // state.cards is returned.
                for (int i = an.quads.size() - 1; i >= 0; i--) {
                    int rank = (int) an.quads.get(i);
                    int[] quad = new int[]{rank, rank, rank, rank};
                    Extraction extracted = takeRankCards(quad, state.cards);
                    if (extracted != null) {
                        return copyCards(extracted.taken);
                    }
                }
            }
        }
        else {
            // The chosen combo is copied, so the result shares no vector with state.
            finish = copyCards(best.cards);
        }
        return finish;
    }

    /**
     * Takes up to needed type 1 combos, scanning from the end of a split copy, and returns them
     * sorted. Fewer are returned when fewer exist. found is compared only after incrementing, so a
     * needed of 0 or less collects every single.
     */
    private static Vector<Card> collectSingles(HandResult state, int needed) {
        int found = 0;
        // Splitting first means kickers inside type 4, 5, 11 and 12 entries count as singles.
        HandResult stateCopy = copyHandState(state);
        int count = stateCopy.cardTotal;
        Vector<Card> finish = new Vector<Card>();
        for (int i = count - 1; i >= 0; i--) {
            Hand candidate = stateCopy.combos.elementAt(i);
            if (candidate.type != 1) {
                continue;
            }
            // appendCards adds copies of the cards.
            appendCards(finish, candidate.cards);
            found += 1;
            if (found == needed) {
                break;
            }
        }
        // The result follows Card's sort order, not the scan order.
        finish = sortedCopy(finish);
        return finish;
    }

    /**
     * Works like collectSingles but for type 2 combos, so one pair yields two cards. A needed of 0
     * or less collects every pair.
     */
    private static Vector<Card> collectPairs(HandResult state, int needed) {
        int found = 0;
        // As in collectSingles, a split copy is scanned, so detached pair kickers count as pairs.
        HandResult stateCopy = copyHandState(state);
        int count = stateCopy.cardTotal;
        Vector<Card> finish = new Vector<Card>();
        for (int i = count - 1; i >= 0; i--) {
            Hand candidate = stateCopy.combos.elementAt(i);
            if (candidate.type != 2) {
                continue;
            }
            // Each pair adds two cards, which is why callers read a size of 2 as one pair found.
            appendCards(finish, candidate.cards);
            found += 1;
            if (found == needed) {
                break;
            }
        }
        finish = sortedCopy(finish);
        return finish;
    }

    /**
     * The input must sort so that equal ranks are adjacent. Output order is: a leading rank 17 and
     * rank 16 pair, then groups of four, then three, then two, then the leftovers. Every output
     * card is a new Card.
     */
    public static Vector<Card> groupCards(Vector<Card> sourceCards) {
        // A sorted copy is grouped, so sourceCards keeps its order.
        Vector<Card> cards = sortedCopy(sourceCards);
        Vector<Card> finish = new Vector<Card>();
        if (cards.size() >= 2) {
            Card first = cards.elementAt(0);
            Card second = cards.elementAt(1);
            // Only the first two positions are checked for this pair.
            if (first.rank == 17 && second.rank == 16) {
                finish.add(new Card(first.rank, first.type));
                finish.add(new Card(second.rank, second.type));
                cards.removeElement(first);
                cards.removeElement(second);
            }
        }
        if (cards.size() >= 4) {
            // cards.size() - 3 is read again on each pass, so the bound shrinks as groups are
            // removed.
            for (int i = 0; i < cards.size() - 3; i++) {
                Card first = cards.elementAt(i);
                Card second = cards.elementAt(i + 1);
                Card third = cards.elementAt(i + 2);
                Card fourth = cards.elementAt(i + 3);
                if (first.rank == second.rank && second.rank == third.rank && third.rank == fourth.rank) {
                    finish.add(new Card(first.rank, first.type));
                    finish.add(new Card(second.rank, second.type));
                    finish.add(new Card(third.rank, third.type));
                    finish.add(new Card(fourth.rank, fourth.type));
                    cards.removeElement(first);
                    cards.removeElement(second);
                    cards.removeElement(third);
                    cards.removeElement(fourth);
                    // Steps back after a removal so the same index is tested again against the
                    // cards that slid into it.
                    i--;
                }
            }
        }
        // Triples are taken from what the fours left.
        if (cards.size() >= 3) {
            for (int i = 0; i < cards.size() - 2; i++) {
                Card first = cards.elementAt(i);
                Card second = cards.elementAt(i + 1);
                Card third = cards.elementAt(i + 2);
                if (first.rank == second.rank && second.rank == third.rank) {
                    finish.add(new Card(first.rank, first.type));
                    finish.add(new Card(second.rank, second.type));
                    finish.add(new Card(third.rank, third.type));
                    cards.removeElement(first);
                    cards.removeElement(second);
                    cards.removeElement(third);
                    i--;
                }
            }
        }
        // Pairs are taken from what the triples left.
        if (cards.size() >= 2) {
            for (int i = 0; i < cards.size() - 1; i++) {
                Card first = cards.elementAt(i);
                Card second = cards.elementAt(i + 1);
                if (first.rank == second.rank) {
                    finish.add(new Card(first.rank, first.type));
                    finish.add(new Card(second.rank, second.type));
                    cards.removeElement(first);
                    cards.removeElement(second);
                    i--;
                }
            }
        }
        // Example: {9,9,9,9,5,5,5,3} comes out as the four 9s, then the three 5s, then the 3.
        int size = cards.size();
        for (int i = 0; i < size; i++) {
            Card card = cards.elementAt(i);
            finish.add(new Card(card.rank, card.type));
        }
        return finish;
    }

    /**
     * Adds copies of the addition to target in place and returns target. A null or empty addition
     * leaves target as it was.
     */
    public static Vector<Card> appendCards(Vector<Card> target, Vector<Card> addition) {
        if (addition == null || addition.size() == 0) {
            return target;
        }
        int count = addition.size();
        // Copying first means target receives new Cards. addition may be target itself, since
        // count was read before any add.
        addition = copyCards(addition);
        for (int i = 0; i < count; i++) {
            target.add(addition.elementAt(i));
        }
        return target;
    }

    /**
     * A null element fails when unboxed.
     */
    public static int[] toIntArray(List<Integer> values) {
        int count = values.size();
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            // Each Integer is unboxed in list order.
            result[i] = (int) values.get(i);
        }
        return result;
    }

    /**
     * Wraps the cards in a new Hand only to read its type; every comparison in beatsCombo goes
     * through this.
     */
    public static int comboType(Vector<Card> cards) {
        return new Hand(cards).type;
    }

    /**
     * Searches like findConsecutiveGroup but needs length * 5 cards, then adds length kicker pairs
     * from the remainder. Returns null if any pair is missing.
     */
    private static PlayState findPairPlan(int highRank, int length, Player player, int handScoreBias) {
        int searchStop = 14;
        PlayState bestState = null;
        Vector<Card> ownCards = player.cards;
        if (highRank == 14 && length > 1) {
            return null;
        }
        // length * 5 covers length triples plus a pair for each. Example: length 2 needs 10 cards.
        if (ownCards.size() < length * 5) {
            return null;
        }
        if (length == 1) {
            searchStop = 15;
        }
        for (int anchor = highRank; anchor < searchStop; anchor++) {
            // Only triples are searched in this loop; the pairs are picked afterwards.
            int[] ranks = new int[length * 3];
            for (int offset = 0; offset < length * 3 - 2; offset += 3) {
                ranks[offset] = anchor + 1 - offset / 3;
                ranks[offset + 1] = anchor + 1 - offset / 3;
                ranks[offset + 2] = anchor + 1 - offset / 3;
            }
            Extraction extracted = takeRankCards(ranks, ownCards);
            if (extracted == null) {
                continue;
            }
            HandResult evaluation = HandResult.evaluate(extracted.rest);
            PlayState candidate = new PlayState();
            candidate.cards = extracted.taken;
            candidate.remaining = extracted.rest;
            candidate.state = evaluation;
            if (bestState == null || evaluation.minScore < bestState.state.minScore) {
                bestState = candidate;
            }
        }
        if (bestState == null) {
            return null;
        }
        // Scanning a split copy lets pairs inside type 5 and 12 entries serve as kickers.
        bestState.state = copyHandState(bestState.state);
        Vector<Card> kickers = new Vector<Card>();
        for (int k = 0; k < length; k++) {
            Vector<Card> kicker = null;
            // Pair preference: a pair below 15, two cards of a triple below 15, the bottom rank of
            // a type 9 run, then of a type 10 run, then rank 15 from a triple or a pair.
            if (bestState.state.pairCount > 0) {
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    if (combo.type == 2 && combo.rank < 15 && combo.cards.size() > 0) {
                        // Two cards of the pair's rank are pulled from remaining, so the next slot
                        // cannot reuse them.
                        Extraction extracted = takeRankCards(new int[]{combo.rank, combo.rank},
                                bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken;
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            if (kicker == null && bestState.state.tripleCount > 0) {
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    // Two of a triple's three cards are taken, and the third stays in remaining.
                    if (combo.type == 3 && combo.rank < 15 && combo.cards.size() > 0) {
                        Extraction extracted = takeRankCards(new int[]{combo.rank, combo.rank},
                                bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken;
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            if (kicker == null && bestState.state.nineCount > 0) {
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    if (combo.type == 9 && combo.cards.size() > 0) {
                        // The rank of the run's last card is asked for twice.
                        Extraction extracted = takeRankCards(new int[]{
                                combo.cards.elementAt(combo.cards.size() - 1).rank,
                                combo.cards.elementAt(combo.cards.size() - 1).rank},
                                bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken;
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            if (kicker == null && bestState.state.tenCount > 0) {
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    if (combo.type == 10 && combo.cards.size() > 0) {
                        Extraction extracted = takeRankCards(new int[]{
                                combo.cards.elementAt(combo.cards.size() - 1).rank,
                                combo.cards.elementAt(combo.cards.size() - 1).rank},
                                bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken;
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            if (kicker == null && bestState.state.tripleCount > 0) {
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    if (combo.type == 3 && combo.rank == 15 && combo.cards.size() > 0) {
                        // Rank 15 is asked for directly; the combo only shows that a rank 15
                        // triple is present.
                        Extraction extracted = takeRankCards(new int[]{15, 15}, bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken;
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            if (kicker == null && bestState.state.pairCount > 0) {
                for (int i = bestState.state.cardTotal - 1; i >= 0; i--) {
                    Hand combo = bestState.state.combos.elementAt(i);
                    if (combo.type == 2 && combo.rank == 15 && combo.cards.size() > 0) {
                        Extraction extracted = takeRankCards(new int[]{15, 15}, bestState.remaining);
                        if (extracted != null) {
                            kicker = extracted.taken;
                            bestState.remaining = extracted.rest;
                            break;
                        }
                    }
                }
            }
            // One missing pair fails the whole plan.
            if (kicker == null) {
                return null;
            }
            // kickers grows by two copied cards per slot.
            appendCards(kickers, kicker);
        }
        // Kickers go after all the triples. That is the layout addKickers and copyHandState read
        // when they take kickers from position kickerCount * 3.
        appendCards(bestState.cards, kickers);
        // The final leftover is rescored so the four-of-a-rank comparison and the flags use it.
        bestState.state = HandResult.evaluate(bestState.remaining);
        Vector<Card> fallback = findLeadFallback(player.result);
        if (fallback != null) {
            int fr = fallback.elementAt(0).rank;
            int[] four = {fr, fr, fr, fr};
            Extraction bombExtraction = takeRankCards(four, ownCards);
            if (bombExtraction != null) {
                HandResult bombResult = HandResult.evaluate(bombExtraction.rest);
                PlayState bombState = new PlayState();
                bombState.cards = bombExtraction.taken;
                bombState.remaining = bombExtraction.rest;
                bombState.state = bombResult;
                if (bestState == null || bombResult.minScore < bestState.state.minScore) {
                    bestState = bombState;
                }
            }
        }
        // These are the same flag rules as in findConsecutiveGroup.
        bestState.finished = false;
        bestState.valid = false;
        if (bestState.state == null || bestState.state.minScore - handScoreBias <= 0) {
            bestState.finished = true;
        }
        if (bestState.state == null || bestState.state.minScore - handScoreBias > 15) {
            bestState.valid = true;
        }
        bestState.count = bestState.state == null ? 0 : bestState.state.minScore;
        return bestState;
    }

    /**
     * Lead order: the last pair below 15; else the last triple, with the last single added when
     * there is one; else the last combo that is not type 1, 15 or 16; else the first single; else
     * combos[0]. An empty combo list throws.
     */
    private static Vector<Card> findKickerCards(HandResult state) {
        // On a split copy, type 4 and 5 entries appear as type 3 and their kickers as separate
        // Hands at the end.
        HandResult stateCopy = copyHandState(state);
        int count = stateCopy.cardTotal;
        Hand pick = null;
        for (int i = count - 1; i >= 0; i--) {
            Hand candidate = stateCopy.combos.elementAt(i);
            // The last pair below rank 15 in the list is taken first.
            if (candidate.type == 2 && candidate.rank < 15) {
                pick = candidate;
                break;
            }
        }
        if (pick != null) {
            return copyCards(pick.cards);
        }
        for (int i = count - 1; i >= 0; i--) {
            Hand candidate = stateCopy.combos.elementAt(i);
            if (candidate.type == 3) {
                pick = candidate;
                break;
            }
        }
        if (pick != null) {
            // With no single counted, the triple is led bare.
            if (stateCopy.singleCount <= 0) {
                return copyCards(pick.cards);
            }
            // The last single in the list becomes the kicker.
            Vector<Card> single = null;
            for (int i = count - 1; i >= 0; i--) {
                Hand candidate = stateCopy.combos.elementAt(i);
                if (candidate.type == 1) {
                    single = copyCards(candidate.cards);
                    break;
                }
            }
            if (single != null) {
                return appendCards(copyCards(pick.cards), single);
            }
        }
        // Any combo outside types 1, 15 and 16 comes next.
        for (int i = count - 1; i >= 0; i--) {
            Hand candidate = stateCopy.combos.elementAt(i);
            if (candidate.type != 1 && candidate.type != 16 && candidate.type != 15) {
                pick = candidate;
                break;
            }
        }
        if (pick != null) {
            return copyCards(pick.cards);
        }
        // Only types 1, 15 and 16 remain here, so the first single in list order is led.
        for (int i = 0; i < count; i++) {
            Hand candidate = stateCopy.combos.elementAt(i);
            if (candidate.type == 1) {
                return copyCards(candidate.cards);
            }
        }
        // Every combo is type 15 or 16 here, and the first one is led.
        return copyCards(stateCopy.combos.elementAt(0).cards);
    }

    /**
     * Each set's combos and remaining cards are copied before any are appended. Because count is
     * also captured first, target and addition may be the same vector.
     */
    public static Vector<CombinationSet> appendGroups(Vector<CombinationSet> target, Vector<CombinationSet> addition) {
        if (addition == null || addition.size() == 0) {
            return target;
        }
        int count = addition.size();
        Vector<CombinationSet> tmp = new Vector<CombinationSet>();
        int size = addition.size();
        for (int i = 0; i < size; i++) {
            CombinationSet set = addition.elementAt(i);
            CombinationSet newSet = new CombinationSet();
            // Each set's combos are copied through copyCombos and its remaining cards through
            // copyCards.
            newSet.combos = copyCombos(set.combos);
            newSet.remaining = copyCards(set.remaining);
            tmp.add(newSet);
        }
        for (int i = 0; i < count; i++) {
            target.add(tmp.elementAt(i));
        }
        return target;
    }

    /**
     * Makes the same selection as findLeadCards. The plan searches use its first card's rank to
     * try a four-of-a-rank play.
     */
    private static Vector<Card> findLeadFallback(HandResult state) {
        Vector<Card> finish = null;
        Hand best = null;
        int count = state.cardTotal;
        for (int i = count - 1; i >= 0; i--) {
            Hand candidate = state.combos.elementAt(i);
            if (candidate.type == 15 || candidate.type == 16 || candidate.type == 14
                    || candidate.type == 13) {
                if (best == null || best.type > candidate.type || best.rank > candidate.rank) {
                    best = candidate;
                }
            }
        }
        if (best == null) {
            HandAnalyzer an = state.analysis;
            if (an.partialSets > 0) {
                finish = copyCards(findTripleSet(state.cards));
            }
            else if (an.quads.size() > 0) {
                for (int i = an.quads.size() - 1; i >= 0; i--) {
                    int rank = (int) an.quads.get(i);
                    int[] quad = new int[]{rank, rank, rank, rank};
                    Extraction extracted = takeRankCards(quad, state.cards);
                    if (extracted != null) {
                        return copyCards(extracted.taken);
                    }
                }
            }
        }
        else {
            finish = copyCards(best.cards);
        }
        return finish;
    }

    /**
     * Keeps the order and rebuilds each entry with copyCombo, so a type or count rewritten on a
     * source Hand is not kept.
     */
    public static Vector<Hand> copyCombos(Vector<Hand> source) {
        Vector<Hand> copy = new Vector<Hand>();
        int size = source.size();
        for (int i = 0; i < size; i++) {
            Hand entry = source.elementAt(i);
            copy.add(copyCombo(entry));
        }
        return copy;
    }

    /**
     * A null source gives an empty vector. Every card is a new Card.
     */
    public static Vector<Card> copyCards(Vector<Card> source) {
        Vector<Card> copy = null;
        if (source == null) {
            copy = new Vector<Card>();
            return copy;
        }
        copy = new Vector<Card>();
        int size = source.size();
        for (int i = 0; i < size; i++) {
            Card card = source.elementAt(i);
            // Only rank and type go into each new Card.
            copy.add(new Card(card.rank, card.type));
        }
        return copy;
    }

    /**
     * Returns a copy of the lowest single or lowest pair by first-card rank. The pair wins only
     * when strictly lower. Returns null when there are neither.
     */
    private static Vector<Card> findLowestSingleOrPair(HandResult state) {
        int count = state.cardTotal;
        Vector<Card> low = null;
        // singleCount and pairCount gate the scans, so a kind whose count is zero is not looked
        // for at all.
        if (state.singleCount > 0) {
            Vector<Card> pick = null;
            for (int i = count - 1; i >= 0; i--) {
                Hand candidate = state.combos.elementAt(i);
                if (candidate.type != 1) {
                    continue;
                }
                // Among equal ranks, the entry nearest the end of the list is kept, since only a
                // strictly lower rank replaces it.
                if (pick == null
                        || pick.elementAt(0).rank > candidate.cards.elementAt(0).rank) {
                    pick = candidate.cards;
                }
            }
            if (pick != null) {
                low = copyCards(pick);
            }
        }
        Vector<Card> pair = null;
        if (state.pairCount > 0) {
            Vector<Card> pick = null;
            for (int i = count - 1; i >= 0; i--) {
                Hand candidate = state.combos.elementAt(i);
                if (candidate.type != 2) {
                    continue;
                }
                if (pick == null
                        || pick.elementAt(0).rank > candidate.cards.elementAt(0).rank) {
                    pick = candidate.cards;
                }
            }
            if (pick != null) {
                pair = copyCards(pick);
            }
        }
        // Example: single 7 and pair 5 give the pair; single 5 and pair 5 give the single.
        if (low != null && pair != null) {
            if (low.elementAt(0).rank > pair.elementAt(0).rank) {
                low = pair;
            }
        }
        else if (low == null) {
            if (pair != null) {
                low = pair;
            }
            else {
                low = null;
            }
        }
        return low;
    }

    /**
     * Returns a copy of the type 10, 11 or 12 combo with the lowest first-card rank, or null if
     * there is none.
     */
    private static Vector<Card> findAirplane(HandResult state) {
        int count = state.cardTotal;
        Vector<Card> airplane = null;
        for (int i = count - 1; i >= 0; i--) {
            Hand candidate = state.combos.elementAt(i);
            // Types 10, 11 and 12 are compared by first-card rank, and on ties the entry nearest
            // the end of the list wins.
            if (candidate.type == 10 || candidate.type == 11 || candidate.type == 12) {
                if (airplane == null
                        || airplane.elementAt(0).rank > candidate.cards.elementAt(0).rank) {
                    airplane = candidate.cards;
                }
            }
        }
        if (airplane == null) {
            return null;
        }
        // Only the chosen combo is copied, once, at the end.
        return copyCards(airplane);
    }

    /**
     * Returns a copy of the type 9 combo with the lowest first-card rank. It is only searched when
     * nineCount is positive.
     */
    private static Vector<Card> findPairRun(HandResult state) {
        int count = state.cardTotal;
        Vector<Card> pick = null;
        Vector<Card> finish = null;
        if (state.nineCount > 0) {
            for (int i = count - 1; i >= 0; i--) {
                Hand candidate = state.combos.elementAt(i);
                // Ties keep the entry nearest the end of the list.
                if (candidate.type == 9
                        && (pick == null
                                || pick.elementAt(0).rank > candidate.cards.elementAt(0).rank)) {
                    pick = candidate.cards;
                }
            }
            if (pick != null) {
                finish = copyCards(pick);
            }
        }
        return finish;
    }

    /**
     * Returns the type 3, 4 or 5 combo with the lowest first-card rank. When at most two combos
     * remain, a bare triple gets a kicker by the same rule as pickBeatingCard.
     */
    private static Vector<Card> findTripleKickers(HandResult state) {
        int count = state.cardTotal;
        Vector<Card> finish = null;
        Hand pick = null;
        for (int i = count - 1; i >= 0; i--) {
            Hand candidate = state.combos.elementAt(i);
            // Types 3, 4 and 5 compete on first-card rank, and ties keep the entry nearest the
            // end.
            if (candidate.type == 3 || candidate.type == 4 || candidate.type == 5) {
                if (pick == null
                        || pick.cards.elementAt(0).rank > candidate.cards.elementAt(0).rank) {
                    pick = candidate;
                }
            }
        }
        if (pick == null) {
            return null;
        }
        // Unlike pickBeatingCard, nothing here checks whether the triple beats a play.
        if (pick.type == 3 && state.cardTotal <= 2) {
            Vector<Card> singles = collectSingles(state, 1);
            Vector<Card> pairs = collectPairs(state, 1);
            if (singles.size() == 1 && pairs.size() == 2) {
                return singles.elementAt(0).rank - 1 <= pairs.elementAt(0).rank
                        ? appendCards(copyCards(pick.cards), singles)
                        : appendCards(copyCards(pick.cards), pairs);
            }
            if (singles.size() == 1 && pairs.size() != 2) {
                return appendCards(copyCards(pick.cards), singles);
            }
            if (singles.size() != 1 && pairs.size() == 2) {
                return appendCards(copyCards(pick.cards), pairs);
            }
        }
        // Types 4 and 5 are led with the kicker they already carry.
        finish = copyCards(pick.cards);
        return finish;
    }

    /**
     * Returns a copy of the type 8 combo with the lowest first-card rank. It is only searched when
     * eightCount is positive.
     */
    private static Vector<Card> findStraight(HandResult state) {
        int count = state.cardTotal;
        Vector<Card> pick = null;
        Vector<Card> finish = null;
        // A zero eightCount skips the scan and gives null.
        if (state.eightCount > 0) {
            for (int i = count - 1; i >= 0; i--) {
                Hand candidate = state.combos.elementAt(i);
                if (candidate.type == 8
                        && (pick == null
                                || pick.elementAt(0).rank > candidate.cards.elementAt(0).rank)) {
                    pick = candidate.cards;
                }
            }
            if (pick != null) {
                finish = copyCards(pick);
            }
        }
        return finish;
    }
}
