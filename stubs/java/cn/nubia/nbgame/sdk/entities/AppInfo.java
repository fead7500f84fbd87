package cn.nubia.nbgame.sdk.entities;

/**
 * Stand-in for the nubia SDK's description of the game at init.
 */
public final class AppInfo {

    private int appId;
    private String appKey;
    private int orientation;
    private boolean canUseAdjunct;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCanUseAdjunct(boolean canUseAdjunct) {
        this.canUseAdjunct = canUseAdjunct;
    }
}
