// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2, not served here):
// the entry point PlayGames, with the clients the project asks it for.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(activity);
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient(activity);
    }

    public static GameStatsClient getGameStatsClient(Activity activity) {
        return new GameStatsClient(activity);
    }
}
