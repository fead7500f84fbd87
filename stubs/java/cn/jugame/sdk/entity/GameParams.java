package cn.jugame.sdk.entity;

/**
 * Stand-in for the jugame SDK's game ids; it keeps the game id, which the login uses.
 */
public final class GameParams {

    int gameId;

    public void setCpId(int cpId) {
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }
}
