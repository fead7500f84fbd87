package platform;

/**
 * Stand-in for the support SDK's platform type (not served): what the SDK runs on.
 */
public interface Platform {
}
