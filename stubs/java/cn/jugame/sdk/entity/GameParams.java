package cn.jugame.sdk.entity;

/**
 * Stand-in for the jugame SDK's game ids.
 */
public final class GameParams {

    int cpId;
    int gameId;

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }
}
