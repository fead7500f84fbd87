package cn.jugame.sdk.entity.vo;

/**
 * Stand-in for the jugame SDK's paid order: the game's order (ext).
 */
public final class OrderInfo {

    private final String ext;

    public OrderInfo(String ext) {
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }
}
