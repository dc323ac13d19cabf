// Stand-in for the Facebook SDK's Profile (type only: no profile is ever loaded here).
package com.facebook;

public final class Profile {
    /** The name. */
    public String f;

    private Profile() {
    }
}
