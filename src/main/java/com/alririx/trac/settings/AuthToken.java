/*
 * Bundles the stored access token, realm and token type read from preferences, together with the
 * license manager that produced them.
 */
package com.alririx.trac.settings;

public class AuthToken {
    final LicenseManager owner;
    public String token;
    public String realm;
    public String tokenType;

    AuthToken(LicenseManager owner, String token, String realm, String tokenType) {
        this.owner = owner;
        this.token = token;
        this.realm = realm;
        this.tokenType = tokenType;
    }
}
