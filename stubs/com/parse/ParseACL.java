// Stand-in for the Parse SDK's ParseACL: kept as set; the stand-in database has one client and checks no access.
package com.parse;

public class ParseACL {
    private static ParseACL defaultACL;
    private boolean publicReadAccess;

    public void setPublicReadAccess(boolean allowed) {
        publicReadAccess = allowed;
    }

    /**
     * Kept only. Saved objects get no ACL and the flag is ignored, unlike the SDK.
     */
    public static void setDefaultACL(ParseACL acl, boolean withAccessForCurrentUser) {
        defaultACL = acl;
    }
}
