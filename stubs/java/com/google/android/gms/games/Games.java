package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play Games' Games entry: sign-out, and achievements and leaderboards kept in
 * this process for the signed-in player. Their calls need a connected client, as the real ones do.
 */
public final class Games {

    public static final Api<GamesOptions> API = new Api<GamesOptions>("Games.API");

    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final AchievementsApi Achievements = new AchievementsApi();

    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    public static void signOut(GoogleApiClient client) {
        GoogleApiClient.setSignedInAccount(null);
    }

    static void checkConnected(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    // the connection shows no popup here
    public static final class GamesOptions {
        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public Builder setShowConnectingPopup(boolean showConnectingPopup) {
                return this;
            }

            public GamesOptions build() {
                return new GamesOptions();
            }
        }
    }

    public static final class AchievementsApi {
        public final Set<String> unlocked = new HashSet<String>();
        public final Map<String, Integer> steps = new HashMap<String, Integer>();

        public void unlock(GoogleApiClient client, String id) {
            checkConnected(client);
            unlocked.add(id);
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            checkConnected(client);
            steps.put(id, (steps.containsKey(id) ? steps.get(id) : 0) + numSteps);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            checkConnected(client);
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").setPackage("com.google.android.gms");
        }
    }

    public static final class LeaderboardsApi {
        public final Map<String, Long> scores = new HashMap<String, Long>();

        // keeps the best score of each leaderboard
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            checkConnected(client);
            if (!scores.containsKey(leaderboardId) || scores.get(leaderboardId) < score) {
                scores.put(leaderboardId, score);
            }
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            checkConnected(client);
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").setPackage("com.google.android.gms")
                    .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            checkConnected(client);
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS").setPackage("com.google.android.gms");
        }
    }
}
