package cn.nubia.nbgame.sdk.entities;

/**
 * Stand-in for the nubia SDK's description of the game at init; it keeps the app id, which the
 * login uses.
 */
public final class AppInfo {

    private int appId;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppKey(String appKey) {
    }

    public void setOrientation(int orientation) {
    }

    public void setCanUseAdjunct(boolean canUseAdjunct) {
    }
}
