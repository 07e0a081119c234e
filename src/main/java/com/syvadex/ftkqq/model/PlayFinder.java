/*
 * Chooses cards from a player's holding to answer a play already on the table, and records every
 * candidate it offers in a shared ComboGroup. choosePlay classifies the current play with Hand and
 * picks a branch by its type code. A branch first searches the player's precomputed combos
 * (player.result), then builds a candidate from raw cards, from quads or from findTripleAbove, and
 * finally falls back to PlayChooser.findLeadCards. Each accepted candidate goes into
 * group.options, and containsGroup or containsRank stop the same shape or rank being offered
 * twice, while group.level fixes where raw-card searches start. When nothing new turns up, the
 * stored options are sorted once and cycled, so the same ComboGroup must be passed to every call
 * made against one table play.
 */
package com.syvadex.ftkqq.model;

import java.util.Collections;
import java.util.Vector;

/**
 * Has no fields; every method is static, and the only state carried between calls is the
 * ComboGroup passed in.
 */
public final class PlayFinder {

    /**
     * Returns cards to play against currentPlay, or null when the play's type is 16, or when no
     * new candidate exists and group.options is empty. Most branches read
     * currentPlay.elementAt(0).rank as the bar to beat, so currentPlay needs at least one card
     * there. Side effects: appends to group.options, may set group.level and group.flag, and
     * reorders group.options on the fallback path.
     */
    public static Vector<Card> choosePlay(Vector<Card> currentPlay, Player player, ComboGroup group) {
        // result is reused as scratch by several branches and is reset before each raw-card
        // attempt that depends on it being null.
        Vector<Card> result = null;
        // Classifying currentPlay through Hand gives the type code that selects a branch below;
        // handTo itself is also passed to findTripleAbove.
        Hand handTo = new Hand(currentPlay);
        int type = handTo.type;
        Player myPlayer = player;
        // cardCount sets the run length searched for types 12 to 8; for example, a 10-card type 12
        // play gives count 2.
        int cardCount = currentPlay.size();
        HandResult hand = myPlayer.result;
        // comboCount bounds the loops over hand.combos, and each of those loops walks from the
        // last index down to 0, so later entries in that list are tried first.
        int comboCount = hand.cardTotal;
        // Raw cards for the from-scratch searches; the combo searches read hand instead.
        Vector<Card> cards = myPlayer.cards;

        // Nothing is searched and group is left untouched for this type.
        if (type == 16) {
            return null;
        }

        // Against type 15, only a higher-ranked type 15 or 16 combo, or a quad ranked above the
        // play, is tried; the findLeadCards step further down is skipped for this type.
        if (type == 15) {
            for (int i = comboCount - 1; i >= 0; i--) {
                Hand combo = hand.combos.elementAt(i);
                if ((combo.type == 15 || combo.type == 16) && (combo.rank > currentPlay.elementAt(0).rank)
                        && (!containsGroup(group.options, combo))) {
                    // Storing the copy in group.options lets containsGroup skip this combo on the
                    // next call, so repeated calls move on to another answer.
                    group.options.add(PlayChooser.copyCombo(combo));
                    return PlayChooser.copyCards(combo.cards);
                }
            }
            // Quads are walked from the last index down, the same direction as the combo loop.
            if (hand.analysis.quads.size() > 0) {
                HandAnalyzer analysis = hand.analysis;
                for (int i = analysis.quads.size() - 1; i >= 0; i--) {
                    int quad = analysis.quads.get(i).intValue();
                    if (quad > currentPlay.elementAt(0).rank) {
                        // Asks hand.cards for four cards of the quad rank; a null Extraction means
                        // they are not all present, and that quad is passed over.
                        Extraction ext = PlayChooser.takeRankCards(new int[] { quad, quad, quad, quad }, hand.cards);

                        if (ext != null) {
                            Hand mHand = new Hand(ext.taken);
                            if (!containsGroup(group.options, mHand)) {
                                group.options.add(PlayChooser.copyCombo(mHand));
                                return PlayChooser.copyCards(mHand.cards);
                            }
                        }
                    }
                }
            }
        } else if (type == 14) {
            // Unlike the type 15 branch, any type 15 or 16 combo qualifies here, with no rank
            // comparison.
            for (int i = comboCount - 1; i >= 0; i--) {
                Hand combo = hand.combos.elementAt(i);
                if (((combo.type == 15) || (combo.type == 16)) && (!containsGroup(group.options, combo))) {
                    group.options.add(PlayChooser.copyCombo(combo));
                    return PlayChooser.copyCards(combo.cards);
                }
            }

            // findTripleAbove is only tried when the analysis reports at least one full set; it
            // compares against handTo rather than against a single rank.
            if (hand.analysis.fullSets > 0) {
                result = PlayChooser.findTripleAbove(hand.cards, handTo);
                if (result != null) {
                    Hand mHand = new Hand(result);
                    if (!containsGroup(group.options, mHand)) {
                        group.options.add(PlayChooser.copyCombo(mHand));
                        return PlayChooser.copyCards(mHand.cards);
                    }
                }
            }

            if (hand.analysis.quads.size() > 0) {
                HandAnalyzer analysis = hand.analysis;
                for (int i = analysis.quads.size() - 1; i >= 0; i--) {
                    // In this branch a quad is not compared with the play's rank; any quad present
                    // and not already offered is returned.
                    int quad = analysis.quads.get(i).intValue();

                    Extraction ext = PlayChooser.takeRankCards(new int[] { quad, quad, quad, quad }, hand.cards);

                    if (ext != null) {
                        Hand mHand = new Hand(ext.taken);
                        if (!containsGroup(group.options, mHand)) {
                            group.options.add(PlayChooser.copyCombo(mHand));
                            return PlayChooser.copyCards(mHand.cards);
                        }
                    }
                }
            }
        } else if (type == 13) {
            for (int i = comboCount - 1; i >= 0; i--) {
                Hand combo = hand.combos.elementAt(i);
                // Against type 13, type 14 combos are accepted as well as types 15 and 16, again
                // without a rank check.
                if (((combo.type == 15) || (combo.type == 16) || (combo.type == 14))
                        && (!containsGroup(group.options, combo))) {
                    group.options.add(PlayChooser.copyCombo(combo));
                    return PlayChooser.copyCards(combo.cards);
                }
            }

            if (hand.analysis.fullSets > 0) {
                // Same order of fallbacks as the type 14 branch: findTripleAbove, then any quad.
                result = PlayChooser.findTripleAbove(hand.cards, handTo);
                if (result != null) {
                    Hand mHand = new Hand(result);
                    if (!containsGroup(group.options, mHand)) {
                        group.options.add(PlayChooser.copyCombo(mHand));
                        return PlayChooser.copyCards(mHand.cards);
                    }
                }
            }

            if (hand.analysis.quads.size() > 0) {
                HandAnalyzer analysis = hand.analysis;
                for (int i = analysis.quads.size() - 1; i >= 0; i--) {
                    int quad = analysis.quads.get(i).intValue();

                    Extraction ext = PlayChooser.takeRankCards(new int[] { quad, quad, quad, quad }, hand.cards);

                    if (ext != null) {
                        Hand mHand = new Hand(ext.taken);
                        if (!containsGroup(group.options, mHand)) {
                            group.options.add(PlayChooser.copyCombo(mHand));
                            return PlayChooser.copyCards(mHand.cards);
                        }
                    }
                }
            }
        } else if ((type != 7) && (type != 6)) {
            // Types 7 and 6 skip every type-specific search and go straight to findLeadCards
            // below.
            if (type == 12) {
                // count is the number of triples: this type carries five cards per triple, so a
                // 10-card play gives count 2, and a matching combo must then hold 6 cards (count *
                // 3).
                int count = cardCount / 5;

                for (int i = comboCount - 1; i >= 0; i--) {
                    Hand combo = hand.combos.elementAt(i);
                    if ((combo.type == 12) && (combo.rank > currentPlay.elementAt(0).rank) && (combo.count == count * 3)) {
                        // Duplicates here are judged by the rank of the combo's first card through
                        // containsRank, not by the count, rank and type match of containsGroup.
                        if (!containsRank(group.options, combo.cards.elementAt(0).rank)) {
                            // The stored option is whatever PlayChooser.addKickers(combo, player)
                            // returns, while the caller receives only copyCards of the combo's own
                            // cards.
                            group.options.add(PlayChooser.addKickers(combo, player));
                            return PlayChooser.copyCards(combo.cards);
                        }
                    }
                }

                // A level of 0 means unset; the first raw search seeds it from the play's first
                // card, and a later call with the same group keeps that starting rank.
                if (group.level == 0) {
                    group.level = currentPlay.elementAt(0).rank;
                }
                // Start ranks run up to 13, and findTripleWithPairs asks for ranks from j + 1
                // downward; if the first card's rank of its result is already held by an option,
                // the loop tries the next j.
                for (int j = group.level; j < 14; j++) {
                    result = findTripleWithPairs(j, count, cards);
                    if ((result != null) && (!containsRank(group.options, result.elementAt(0).rank))) {
                        result = PlayChooser.copyCards(result);
                        Hand mHand = new Hand(result);
                        // Unlike the combo path above, the option stored here is a Hand built from
                        // the found cards, with no addKickers step.
                        group.options.add(mHand);
                        return result;
                    }
                }
            } else if (type == 11) {
                // Four cards per triple for this type: an 8-card play gives count 2, so a matching
                // combo must hold 6 cards.
                int count = cardCount / 4;

                for (int i = comboCount - 1; i >= 0; i--) {
                    Hand combo = hand.combos.elementAt(i);
                    // Skips combos of another type, combos not ranked above the play, and runs of
                    // the wrong length; the next check skips ranks already offered.
                    if ((combo.type != 11) ||
                            (combo.rank <= currentPlay.elementAt(0).rank) ||
                            (combo.count != count * 3)) {
                        continue;
                    }
                    if (containsRank(group.options, combo.cards.elementAt(0).rank)) {
                        continue;
                    }
                    group.options.add(PlayChooser.addKickers(combo, player));
                    return PlayChooser.copyCards(combo.cards);
                }

                if (group.level == 0) {
                    group.level = currentPlay.elementAt(0).rank;
                }
                for (int j = group.level; j < 14; j++) {
                    // Same level-seeded scan as type 12, but each triple is paired with one extra
                    // card through findTripleWithSingles.
                    result = findTripleWithSingles(j, count, cards);
                    if ((result != null) && (!containsRank(group.options, result.elementAt(0).rank))) {
                        result = PlayChooser.copyCards(result);
                        Hand mHand = new Hand(result);
                        group.options.add(mHand);
                        return result;
                    }
                }
            } else if (type == 10) {
                // Three cards per triple: a 6-card play gives count 2, and the combo must hold
                // count * 3 = 6 cards.
                int count = cardCount / 3;

                for (int i = comboCount - 1; i >= 0; i--) {
                    Hand combo = hand.combos.elementAt(i);
                    if ((combo.type == 10) && (combo.rank > currentPlay.elementAt(0).rank) && (combo.count == count * 3) &&
                            (!containsGroup(group.options, combo))) {
                        group.options.add(PlayChooser.copyCombo(combo));
                        return PlayChooser.copyCards(combo.cards);
                    }

                }

                if (group.level == 0) {
                    group.level = currentPlay.elementAt(0).rank;
                }
                for (int thisRankBelow = group.level; thisRankBelow < 14; thisRankBelow++)
                {
                    // findTripleRun returns the lowest run it finds starting from this rank, or
                    // null when none exists.
                    result = findTripleRun(thisRankBelow, count, cards);
                    if ((result != null) && (!containsRank(group.options, result.elementAt(0).rank))) {
                        result = PlayChooser.copyCards(result);
                        Hand mHand = new Hand(result);
                        group.options.add(mHand);
                        return result;
                    }

                }
            } else if (type == 9) {
                // count is the number of pairs: a 6-card play gives count 3, and a combo must hold
                // count * 2 = 6 cards.
                int count = cardCount / 2;

                for (int i = comboCount - 1; i >= 0; i--) {
                    Hand combo = hand.combos.elementAt(i);
                    if ((combo.type == 9) && (combo.rank > currentPlay.elementAt(0).rank) && (combo.count == count * 2) &&
                            (!containsGroup(group.options, combo))) {
                        // The match is recorded and the loop left; the option is stored just below
                        // as a fresh Hand rather than through copyCombo.
                        result = PlayChooser.copyCards(combo.cards);
                        break;
                    }

                }

                if (result != null) {
                    Hand mHand = new Hand(result);
                    group.options.add(mHand);
                    return result;
                }

                if (group.level == 0) {
                    group.level = currentPlay.elementAt(0).rank;
                }
                for (int thisRankBelow = group.level; thisRankBelow < 14; thisRankBelow++) {
                    result = null;
                    // There is no point building a run longer than the cards held, so the size
                    // check skips the search entirely.
                    if ((thisRankBelow != 14) && (cards.size() >= count * 2)) {
                        // The inner loop finds the lowest z whose run of pairs is present; if that
                        // rank is already offered, the outer loop moves one rank up and searches
                        // again.
                        for (int z = thisRankBelow; z < 14; z++) {
                            int[] values = new int[count * 2];
                            int index = 0;
                            // Fills pairs with descending ranks: count 3 and z 5 give {6, 6, 5, 5,
                            // 4, 4}.
                            while (index < count * 2 - 1) {
                                values[index] = (z + 1 - index / 2);
                                values[(index + 1)] = (z + 1 - index / 2);
                                index += 2;
                            }

                            Extraction ext = PlayChooser.takeRankCards(values, cards);
                            if (ext != null) {
                                result = ext.taken;
                                break;
                            }
                        }
                    }

                    // A null result or an already-offered rank falls through to the next starting
                    // rank.
                    if ((result != null) && (!containsRank(group.options, result.elementAt(0).rank))) {
                        result = PlayChooser.copyCards(result);
                        Hand mHand = new Hand(result);
                        group.options.add(mHand);
                        return result;
                    }

                }

            } else if (type == 8) {
                for (int i = comboCount - 1; i >= 0; i--) {
                    Hand combo = hand.combos.elementAt(i);
                    // For this type the combo length must equal the table play's length exactly,
                    // not a multiple of it.
                    if ((combo.type == 8) && (combo.rank > currentPlay.elementAt(0).rank) && (combo.count == cardCount) &&
                            (!containsGroup(group.options, combo))) {
                        result = PlayChooser.copyCards(combo.cards);
                        break;
                    }

                }

                if (result != null) {
                    Hand mHand = new Hand(result);
                    group.options.add(mHand);
                    return result;
                }

                if (group.level == 0)
                    group.level = currentPlay.elementAt(0).rank;
                for (int thisRankBelow = group.level; thisRankBelow < 14; thisRankBelow++) {
                    result = null;
                    if ((thisRankBelow != 14) && (cards.size() >= cardCount)) {
                        for (int j = thisRankBelow; j < 14; j++) {
                            // One card per rank, descending: cardCount 5 and j 7 give {8, 7, 6, 5,
                            // 4}.
                            int[] values = new int[cardCount];
                            for (int k = 0; k < cardCount; k++) {
                                values[k] = (j + 1 - k);
                            }
                            Extraction ext = PlayChooser.takeRankCards(values, cards);
                            if (ext != null) {
                                result = ext.taken;
                                break;
                            }

                        }

                    }

                    // Duplicates are checked by the first card's rank of the extracted run.
                    if ((result != null) && (!containsRank(group.options, result.elementAt(0).rank))) {
                        result = PlayChooser.copyCards(result);
                        Hand mHand = new Hand(result);
                        group.options.add(mHand);
                        return result;
                    }

                }

            } else if (type == 5) {
                for (int i = comboCount - 1; i >= 0; i--) {
                    Hand combo = hand.combos.elementAt(i);
                    // A single triple with a pair attached; the stored option again comes from
                    // addKickers.
                    if ((combo.type == 5) && (combo.rank > currentPlay.elementAt(0).rank) &&
                            (!containsGroup(group.options, combo))) {
                        group.options.add(PlayChooser.addKickers(combo, player));
                        result = PlayChooser.copyCards(combo.cards);
                        return result;
                    }
                }

                if (group.level == 0)
                    group.level = currentPlay.elementAt(0).rank;
                // The bound is 15 rather than 14 because findTripleWithPairs allows a lone triple
                // to reach rank 15.
                for (int thisRankBelow = group.level; thisRankBelow < 15; thisRankBelow++) {
                    result = findTripleWithPairs(thisRankBelow, 1, cards);
                    if ((result != null) && (!containsRank(group.options, result.elementAt(0).rank))) {
                        result = PlayChooser.copyCards(result);
                        Hand mHand = new Hand(result);
                        group.options.add(mHand);
                        return result;
                    }

                }

            } else if (type == 4) {
                for (int i = comboCount - 1; i >= 0; i--) {
                    Hand combo = hand.combos.elementAt(i);
                    // This branch checks duplicates by the first card's rank through containsRank
                    // instead of containsGroup.
                    if ((combo.type == 4) && (combo.rank > currentPlay.elementAt(0).rank) && (!containsRank(group.options, combo.cards.elementAt(0).rank))) {
                        group.options.add(PlayChooser.addKickers(combo, player));
                        result = PlayChooser.copyCards(combo.cards);
                        return result;
                    }

                }

                if (group.level == 0)
                    group.level = currentPlay.elementAt(0).rank;
                for (int thisRankBelow = group.level; thisRankBelow < 15; thisRankBelow++) {
                    // One triple plus one extra card, searched from the seeded level upward.
                    result = findTripleWithSingles(thisRankBelow, 1, cards);
                    if ((result != null) && (!containsRank(group.options, result.elementAt(0).rank))) {
                        result = PlayChooser.copyCards(result);
                        group.options.add(new Hand(result));
                        return result;
                    }
                }
            } else if (type == 3) {
                for (int i = comboCount - 1; i >= 0; i--) {
                    Hand combo = hand.combos.elementAt(i);
                    // Combos of rank 15 or above are excluded from this combo search, while
                    // findTripleRun with runCount 1 can still produce a triple of rank 15 (i up to
                    // 14, asking for i + 1).
                    if ((combo.type == 3) && (combo.rank > currentPlay.elementAt(0).rank) && (combo.rank < 15) &&
                            (!containsGroup(group.options, combo))) {
                        group.options.add(PlayChooser.copyCombo(combo));
                        result = PlayChooser.copyCards(combo.cards);
                        return result;
                    }
                }

                if (group.level == 0)
                    group.level = currentPlay.elementAt(0).rank;
                for (int thisRankBelow = group.level; thisRankBelow < 15; thisRankBelow++) {
                    result = findTripleRun(thisRankBelow, 1, cards);
                    if ((result != null) && (!containsRank(group.options, result.elementAt(0).rank))) {
                        result = PlayChooser.copyCards(result);
                        Hand mHand = new Hand(result);
                        group.options.add(mHand);
                        return result;
                    }

                }

            } else if (type == 2) {
                for (int i = comboCount - 1; i >= 0; i--) {
                    Hand combo = hand.combos.elementAt(i);
                    // Any higher pair combo not already offered by count, rank and type is taken.
                    if ((combo.type == 2) && (combo.rank > currentPlay.elementAt(0).rank) && (!containsGroup(group.options, combo))) {
                        group.options.add(PlayChooser.copyCombo(combo));
                        result = PlayChooser.copyCards(combo.cards);
                        return result;
                    }
                }

                if (group.level == 0)
                    group.level = currentPlay.elementAt(0).rank;
                for (int thisRankBelow = group.level; thisRankBelow < 15; thisRankBelow++) {
                    result = null;
                    if ((thisRankBelow != 15) && (cards.size() >= 2)) {
                        for (int z = thisRankBelow; z < 15; z++) {
                            // Asks for two cards of rank z + 1; with level 9, the first try is a
                            // pair of rank 10.
                            int[] values = { z + 1, z + 1 };
                            Extraction ext = PlayChooser.takeRankCards(values, cards);
                            if (ext != null) {
                                result = ext.taken;
                                break;
                            }

                        }

                    }

                    if ((result != null) && (!containsRank(group.options, result.elementAt(0).rank))) {
                        result = PlayChooser.copyCards(result);
                        Hand mHand = new Hand(result);
                        group.options.add(mHand);
                        return result;
                    }

                }

            } else if (type == 1) {
                for (int i = comboCount - 1; i >= 0; i--) {
                    Hand combo = hand.combos.elementAt(i);
                    // A single card combo ranked above the play's card.
                    if ((combo.type == 1) && (combo.rank > currentPlay.elementAt(0).rank) && (!containsGroup(group.options, combo))) {
                        group.options.add(PlayChooser.copyCombo(combo));
                        result = PlayChooser.copyCards(combo.cards);
                        return result;
                    }
                }

                if (group.level == 0)
                    group.level = currentPlay.elementAt(0).rank;
                // Singles use the widest bound: z runs to 16, so ranks up to 17 are asked for.
                for (int thisRankBelow = group.level; thisRankBelow < 17; thisRankBelow++) {
                    result = null;
                    if ((thisRankBelow != 17) && (cards.size() > 0)) {
                        for (int z = thisRankBelow; z < 17; z++) {
                            // One card of rank z + 1; the first rank present at or above level + 1
                            // wins.
                            int[] values = { z + 1 };
                            Extraction ext = PlayChooser.takeRankCards(values, cards);
                            if (ext != null) {
                                result = ext.taken;
                                break;
                            }

                        }

                    }

                    if ((result != null) && (!containsRank(group.options, result.elementAt(0).rank))) {
                        result = PlayChooser.copyCards(result);
                        Hand mHand = new Hand(result);
                        group.options.add(mHand);
                        return result;
                    }

                }

            }

        }

        // Reached when a branch found nothing new, or directly for types 7 and 6; findLeadCards
        // works from the evaluated hand, and its result is used only if no stored option shares
        // its count, rank and type.
        if ((type != 16) && (type != 15) && (type != 14) && (type != 13))
        {
            result = PlayChooser.findLeadCards(hand);
            if (result != null) {
                Hand mHand = new Hand(result);
                if (!containsGroup(group.options, mHand))
                {
                    group.options.add(mHand);
                    return result;
                }
            }
        }

        // With nothing stored there is nothing to cycle, so the caller gets null.
        if ((group.options == null) || (group.options.size() == 0)) {
            return null;
        }

        // Rotate through the collected options so repeated calls offer each in turn
        if (!group.flag) {
            // Collections.sort uses Hand's natural ordering; group.flag limits this to the first
            // cycling call, so the rotation order set up below is not reset by later sorts.
            Collections.sort(group.options);
            group.flag = true;
        }
        // The caller gets copyCards of the head option, and a copyCombo of the head moves to the
        // tail; with options A, B, C, successive calls return A, B, C, A.
        result = PlayChooser.copyCards(group.options.elementAt(0).cards);
        Hand mMove = PlayChooser.copyCombo(group.options.elementAt(0));
        group.options.removeElementAt(0);
        group.options.add(mMove);

        return result;
    }

    /**
     * Linear scan: true when any stored Hand has the given rank, whatever its type or count; an
     * empty list gives false.
     */
    private static boolean containsRank(Vector<Hand> moves, int rank)
    {
        boolean retValue = false;
        for (int i = 0; i < moves.size(); i++) {
            Hand move = moves.elementAt(i);
            if (move.rank == rank) {
                retValue = true;
                break;
            }

        }

        return retValue;
    }

    /**
     * Two hands count as the same option when count, rank and type all match; their cards are not
     * compared, so different cards of the same shape are treated as duplicates.
     */
    private static boolean containsGroup(Vector<Hand> moves, Hand mov2)
    {
        boolean retValue = false;
        for (int i = 0; i < moves.size(); i++) {
            Hand move = moves.elementAt(i);
            if ((move.count == mov2.count) && (move.rank == mov2.rank) &&
                    (move.type == mov2.type)) {
                retValue = true;
                break;
            }

        }

        return retValue;
    }

    /**
     * Returns the cards of runCount consecutive triples, or null, using the lowest starting rank
     * from rank upward that the cards can supply.
     */
    private static Vector<Card> findTripleRun(int rank, int runCount, Vector<Card> cards)
    {
        Vector result = null;
        Extraction ext = null;

        // A multi-triple run starting at 14 would need a top rank of 15, which rankLimit rules
        // out, and fewer than runCount * 3 cards can never hold the run.
        if ((rank == 14) && (runCount > 1)) {
            result = null;
        } else if (cards.size() < runCount * 3)
            result = null;
        else {
            // With one triple, i reaches 14, so rank 15 can be asked for; longer runs stop at a
            // top rank of 14.
            int rankLimit = runCount == 1 ? 15 : 14;
            for (int i = rank; i < rankLimit; i++) {
                int[] values = new int[runCount * 3];
                // Writes three equal ranks per step, descending: runCount 2 and i 5 give {6, 6, 6,
                // 5, 5, 5}.
                for (int m = 0; m < runCount * 3 - 2; m += 3) {
                    values[m] = (i + 1 - m / 3);
                    values[(m + 1)] = (i + 1 - m / 3);
                    values[(m + 2)] = (i + 1 - m / 3);

                }

                // The first successful extraction ends the loop, so the lowest starting rank wins.
                ext = PlayChooser.takeRankCards(values, cards);
                if (ext != null) {
                    result = ext.taken;
                    break;
                }
            }

        }

        return result;
    }

    /**
     * Finds trips consecutive triples, then picks one extra card per triple from the cards left
     * over, and joins the triples and extras with appendCards; returns null when the triples or
     * any single extra cannot be found.
     */
    private static Vector<Card> findTripleWithSingles(int startRank, int trips, Vector<Card> cards)
    {
        Vector result = null;
        Extraction ext = null;
        Extraction partialExt = null;

        // A multi-triple run cannot start at 14, and each triple needs four cards in all (three
        // plus one extra), so fewer than trips * 4 cards gives null.
        if ((startRank == 14) && (trips > 1)) {
            result = null;
        } else if (cards.size() < trips * 4)
            result = null;
        else {
            // The same rank bound as findTripleRun: only a lone triple may reach rank 15.
            int rankLimit = trips == 1 ? 15 : 14;
            for (int i = startRank; i < rankLimit; i++) {
                int[] values = new int[trips * 3];
                // trips 2 and i 8 give {9, 9, 9, 8, 8, 8}.
                for (int m = 0; m < trips * 3 - 2; m += 3) {
                    values[m] = (i + 1 - m / 3);
                    values[(m + 1)] = (i + 1 - m / 3);
                    values[(m + 2)] = (i + 1 - m / 3);
                }
                ext = PlayChooser.takeRankCards(values, cards);
                if (ext != null) {
                    // Evaluating only the leftover cards yields the combos and counts that steer
                    // the choice of extras below.
                    HandResult partialResult = HandResult.evaluate(ext.rest);
                    partialExt = new Extraction();
                    partialExt.taken = ext.taken;
                    partialExt.rest = ext.rest;
                    partialExt.state = partialResult;

                    // Stops at the first match, so the lowest triples are used, unlike
                    // findTripleWithPairs, which keeps scanning.
                    break;
                }
            }
            if (partialExt != null) {
                // The extra-card search reads from the object copyHandState returns rather than
                // from the evaluated state directly.
                partialExt.state = PlayChooser.copyHandState(partialExt.state);

                result = new Vector();
                Card single = null;
                // One extra card per triple; partialExt.rest shrinks after each pick, so a card
                // cannot be taken twice.
                for (int i = 0; i < trips; i++) {
                    single = null;

                    // Extras are tried in this order: singles below 15, one card of a pair below
                    // 15, the last card of a type 8 combo ranked 6 or more, one card of a triple
                    // below 14, singles of rank 14 or more, then rank-15 pairs and triples, then
                    // the last card of type 10, type 9 and any type 8 combos.
                    if (partialExt.state.singleCount > 0) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            // isRankAbsent is checked against both the triples taken and the
                            // extras picked so far before a rank is used.
                            if ((combo.type == 1) && (combo.rank < 15) &&
                                    (PlayChooser.isRankAbsent(combo.rank, partialExt.taken, result)) &&
                                    (combo.cards.size() > 0)) {
                                // Only one card of the rank is taken, even when the combo holds
                                // more.
                                ext = PlayChooser.takeRankCards(new int[] { combo.rank }, partialExt.rest);
                                if (ext != null) {
                                    single = ext.taken.elementAt(0);
                                    // Replacing rest keeps later picks from seeing the card just
                                    // used.
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    if ((single == null) && (partialExt.state.pairCount > 0)) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            if ((combo.type == 2) && (combo.rank < 15) &&
                                    (PlayChooser.isRankAbsent(combo.rank, partialExt.taken, result)) &&
                                    (combo.cards.size() > 0)) {
                                ext = PlayChooser.takeRankCards(new int[] { combo.rank }, partialExt.rest);

                                if (ext != null) {
                                    single = ext.taken.elementAt(0);
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    if ((single == null) && (partialExt.state.eightCount > 0)) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            // For these run combos the rank used is that of the combo's last card,
                            // and only combos ranked 6 or more qualify at this stage.
                            if ((combo.type == 8) &&
                                    (combo.rank >= 6) &&
                                    (PlayChooser.isRankAbsent(combo.cards.elementAt(combo.cards.size() - 1).rank, partialExt.taken, result)) &&
                                    (combo.cards.size() > 0)) {
                                ext = PlayChooser.takeRankCards(
                                        new int[] { combo.cards.elementAt(combo.cards.size() - 1).rank }, partialExt.rest);
                                if (ext != null) {
                                    single = ext.taken.elementAt(0);
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    if ((single == null) && (partialExt.state.tripleCount > 0)) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            // A card may be split off a triple only when it ranks below 14 at this
                            // stage.
                            if ((combo.type == 3) && (combo.rank < 14) &&
                                    (PlayChooser.isRankAbsent(combo.rank, partialExt.taken, result)) &&
                                    (combo.cards.size() > 0)) {
                                ext = PlayChooser.takeRankCards(new int[] { combo.rank }, partialExt.rest);

                                if (ext != null) {
                                    single = ext.taken.elementAt(0);
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    if ((single == null) && (partialExt.state.singleCount > 0)) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            // Higher singles, rank 14 and up, are held back until the lower
                            // options have failed.
                            if ((combo.type == 1) && (combo.rank >= 14) &&
                                    (PlayChooser.isRankAbsent(combo.rank, partialExt.taken, result)) &&
                                    (combo.cards.size() > 0)) {
                                ext = PlayChooser.takeRankCards(new int[] { combo.rank }, partialExt.rest);

                                if (ext != null) {
                                    single = ext.taken.elementAt(0);
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    if ((single == null) && (partialExt.state.pairCount > 0)) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            // Rank 15 comes from a pair only after all the options above have
                            // failed.
                            if ((combo.type == 2) && (combo.rank == 15) &&
                                    (PlayChooser.isRankAbsent(15, partialExt.taken, result)) &&
                                    (combo.cards.size() > 0)) {
                                ext = PlayChooser.takeRankCards(new int[] { 15 }, partialExt.rest);

                                if (ext != null) {
                                    single = ext.taken.elementAt(0);
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    if ((single == null) && (partialExt.state.tripleCount > 0)) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            // The same rank-15 step, drawing on a triple.
                            if ((combo.type == 3) && (combo.rank == 15) &&
                                    (PlayChooser.isRankAbsent(15, partialExt.taken, result)) &&
                                    (combo.cards.size() > 0)) {
                                ext = PlayChooser.takeRankCards(new int[] { 15 }, partialExt.rest);

                                if (ext != null) {
                                    single = ext.taken.elementAt(0);
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    if ((single == null) && (partialExt.state.tenCount > 0)) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            // From here on, run combos of types 10, 9 and 8 give up the card of
                            // their last rank, with no rank floor.
                            if ((combo.type == 10) &&

                                    (PlayChooser.isRankAbsent(combo.cards.elementAt(combo.cards.size() - 1).rank, partialExt.taken, result)) &&
                                    (combo.cards.size() > 0)) {
                                ext = PlayChooser.takeRankCards(
                                        new int[] { combo.cards.elementAt(combo.cards.size() - 1).rank }, partialExt.rest);
                                if (ext != null) {
                                    single = ext.taken.elementAt(0);
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    if ((single == null) && (partialExt.state.nineCount > 0)) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            if ((combo.type == 9) &&

                                    (PlayChooser.isRankAbsent(combo.cards.elementAt(combo.cards.size() - 1).rank, partialExt.taken, result)) &&
                                    (combo.cards.size() > 0)) {
                                ext = PlayChooser.takeRankCards(
                                        new int[] { combo.cards.elementAt(combo.cards.size() - 1).rank }, partialExt.rest);
                                if (ext != null) {
                                    single = ext.taken.elementAt(0);
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    // A second pass over type 8 combos, now without the rank-6 floor applied
                    // earlier.
                    if ((single == null) && (partialExt.state.eightCount > 0)) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            if ((combo.type == 8) &&

                                    (PlayChooser.isRankAbsent(combo.cards.elementAt(combo.cards.size() - 1).rank, partialExt.taken, result)) &&
                                    (combo.cards.size() > 0)) {
                                ext = PlayChooser.takeRankCards(
                                        new int[] { combo.cards.elementAt(combo.cards.size() - 1).rank }, partialExt.rest);
                                if (ext != null) {
                                    single = ext.taken.elementAt(0);
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    // A single missing extra fails the whole search, even though the triples were
                    // found.
                    if (single == null)
                        return null;
                    result.add(single);
                }

                // Triples and extras are joined by appendCards to form the returned cards.
                result = PlayChooser.appendCards(partialExt.taken, result);
            }
        }
        return result;
    }

    /**
     * Like findTripleWithSingles, but each triple is matched with a pair of one rank taken from
     * the leftover cards; returns null when the triples or any pair cannot be found.
     */
    private static Vector<Card> findTripleWithPairs(int startRank, int trips, Vector<Card> cards)
    {
        Vector result = null;
        Extraction ext = null;
        Extraction partialExt = null;
        // Each triple with its pair needs five cards, so fewer than trips * 5 cards gives null.
        if ((startRank == 14) && (trips > 1)) {
            result = null;
        } else if (cards.size() < trips * 5)
            result = null;
        else {
            int rankLimit = trips == 1 ? 15 : 14;
            // Keeps the highest matching triple run
            for (int i = startRank; i < rankLimit; i++) {
                int[] values = new int[trips * 3];
                for (int m = 0; m < trips * 3 - 2; m += 3) {
                    values[m] = (i + 1 - m / 3);
                    values[(m + 1)] = (i + 1 - m / 3);
                    values[(m + 2)] = (i + 1 - m / 3);

                }

                // HandResult.evaluate runs for every matching start rank, and each success
                // replaces partialExt.
                ext = PlayChooser.takeRankCards(values, cards);
                if (ext != null) {
                    HandResult partialResult = HandResult.evaluate(ext.rest);
                    partialExt = new Extraction();
                    partialExt.taken = ext.taken;
                    partialExt.rest = ext.rest;
                    partialExt.state = partialResult;
                }

            }

            if (partialExt != null) {
                // As in findTripleWithSingles, the pair search reads from the object copyHandState
                // returns.
                partialExt.state = PlayChooser.copyHandState(partialExt.state);
                result = new Vector();
                Vector Pair = null;
                for (int i = 0; i < trips; i++) {
                    Pair = null;

                    // Pairs are tried in this order: pairs below 15, two cards from a triple below
                    // 15, two cards of the last rank of type 9 and then type 10 combos, then
                    // rank-15 triples and pairs.
                    if (partialExt.state.pairCount > 0) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            if ((combo.type == 2) && (combo.rank < 15) &&
                                    (combo.cards.size() > 0)) {
                                // Two cards of the combo's rank are asked for; a null Extraction
                                // sends the scan on to earlier combos.
                                ext = PlayChooser.takeRankCards(new int[] { combo.rank, combo.rank }, partialExt.rest);
                                if (ext != null) {
                                    Pair = ext.taken;
                                    // Shrinking rest keeps a later pass from reusing these two
                                    // cards.
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    if ((Pair == null) && (partialExt.state.tripleCount > 0)) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            if ((combo.type == 3) && (combo.rank < 15) &&
                                    (combo.cards.size() > 0)) {
                                ext = PlayChooser.takeRankCards(new int[] { combo.rank, combo.rank }, partialExt.rest);
                                if (ext != null) {
                                    Pair = ext.taken;
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    if ((Pair == null) && (partialExt.state.nineCount > 0)) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            if ((combo.type == 9) && (combo.cards.size() > 0)) {
                                // Two cards of the combo's last rank are requested; if the
                                // leftover cards hold fewer than two of that rank, the scan
                                // continues.
                                ext = PlayChooser.takeRankCards(new int[] { combo.cards.elementAt(combo.cards.size() - 1).rank, combo.cards.elementAt(combo.cards.size() - 1).rank }, partialExt.rest);

                                if (ext != null) {
                                    Pair = ext.taken;
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    if ((Pair == null) && (partialExt.state.tenCount > 0)) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            if ((combo.type == 10) && (combo.cards.size() > 0)) {
                                ext = PlayChooser.takeRankCards(new int[] { combo.cards.elementAt(combo.cards.size() - 1).rank, combo.cards.elementAt(combo.cards.size() - 1).rank }, partialExt.rest);

                                if (ext != null) {
                                    Pair = ext.taken;
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    if ((Pair == null) && (partialExt.state.tripleCount > 0)) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            // Rank 15 is used only after every lower-ranked source has failed.
                            if ((combo.type == 3) && (combo.rank == 15) &&
                                    (combo.cards.size() > 0)) {
                                ext = PlayChooser.takeRankCards(new int[] { 15, 15 }, partialExt.rest);
                                if (ext != null) {
                                    Pair = ext.taken;
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    if ((Pair == null) && (partialExt.state.pairCount > 0)) {
                        for (int m = partialExt.state.cardTotal - 1; m >= 0; m--) {
                            Hand combo = partialExt.state.combos.elementAt(m);
                            if ((combo.type == 2) && (combo.rank == 15) &&
                                    (combo.cards.size() > 0)) {
                                ext = PlayChooser.takeRankCards(new int[] { 15, 15 }, partialExt.rest);
                                if (ext != null) {
                                    Pair = ext.taken;
                                    partialExt.rest = ext.rest;
                                    break;
                                }

                            }

                        }

                    }

                    // Any triple left without a pair fails the whole search.
                    if (Pair == null) {
                        return null;
                    }
                    PlayChooser.appendCards(result, Pair);
                }

                // The triples are joined with the gathered pairs by appendCards to form the
                // returned cards.
                result = PlayChooser.appendCards(partialExt.taken, result);
            }
        }
        return result;
    }
}
