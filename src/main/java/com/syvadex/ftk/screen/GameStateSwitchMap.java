/*
 * Maps each GameState ordinal to a case number: PLAYING 1, END 2, SHOWCARD 3; any other slot stays
 * 0. Each store catches NoSuchFieldError, so a missing constant leaves its slot 0 rather than
 * failing class setup.
 */
package com.syvadex.ftk.screen;

// Case numbers for switches over GameScreen.GameState
final class GameStateSwitchMap {
    static final int[] gameStates = new int[GameScreen.GameState.values().length];

    static {
        try {
            gameStates[GameScreen.GameState.PLAYING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            gameStates[GameScreen.GameState.END.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            gameStates[GameScreen.GameState.SHOWCARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
