package com.sellerex.id;

/**
 * Stand-in for the account-ID SDK's configuration (not served). SupercellId's natives only
 * return it; nothing on the Java side reads it.
 */
public class IdConfiguration {
}
