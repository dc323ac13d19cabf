/*
 * User subscription profile kept as a plain Cloneable record, outside the sync base classes. The
 * setters turn boxed server values into primitives with defaults. getDisplayName builds a label
 * using the app settings' trimming. The use-case checks read accountType together with the fields
 * that belong to that type, and several alias methods forward to them.
 */
package app.model2;

import app.listeners.AppSettings;
import app.progress.AppComponent;

/**
 * Represents user subscription data.
 *
 */
public final class UserProfile implements Cloneable {



    public long localId;


    public long srvId;


    public long createdAt;



    public String nickname;


    public long lastModified;

    public String   email;


    public String name;


    public boolean isActive;


    public String   phoneNumber;


    public String   website;


    public String fbId;



    public boolean  isVerified;


    public String   locale;
    public String   timezone;

    public int  level;

    public String   photoUrl;

    public boolean  blockSharing;


    public String   address;

    public String   bio;

    public String   groupId;

    public int  accountType;


    //region Methods
    //region Setters

    public final void setLastModified(Long lastModified) {
        // A null server value stores 0, so the primitive field never holds a boxed null.
        this.lastModified = lastModified == null  ?  0L : lastModified;
    }


    public final void setBlockSharing(Boolean   blockSharing) {
        // Null counts as false.
        this.blockSharing = blockSharing != null && blockSharing;
    }
    //endregion


    public final String getDisplayName(AppComponent appComp) {
        String  name    = appComp.getAppSettings().trimToNull( this.name );

        String  email   = appComp.getAppSettings().trimToNull( this.email );
        // Only a null result from trimToNull is tested. With name "Ann" and email "mail" the
        // result is "Ann - mail". With no name it is the email alone. With no email it is the
        // name, which may be null.
        if (email != null)  name    = (name != null ? name + " - " : "") + email;
        return name;
    }



    @Override public final Object clone() {
        try {
            return (UserProfile) super.clone();

        } catch (Exception e) {e.printStackTrace();    return null;}
    }



    @Override
    public final String toString() {
        StringBuilder   bld = new StringBuilder();
        bld.append("(srvId: ").append(srvId);
        bld.append(", name: ").append(name);

        bld.append(", em: ").append(email);
        bld.append(", fbId: ").append(fbId);
        bld.append(", gId: ").append(groupId);

        bld.append(", blockSharing: ").append(blockSharing);

        bld.append(")");

        return bld.toString();
    }

    //endregion methods



    //region use cases

    // account type 2
    public final boolean hasFbProfile() {
        // True only for account type 2 when fbId or website is non-null; either one is enough.
        return accountType == 2  &&  ( fbId != null || website != null );
    }



    // account type 1
    public final boolean hasGroupProfile() {
        // Account type 1 with a non-null groupId or address. isGoogleUser forwards here, so that
        // name rests entirely on this check.
        return accountType == 1  &&  ( groupId != null || address != null );
    }

    // Other names the callers use for the members above.

    public final boolean isFacebookUser() {
        return hasFbProfile();
    }

    public final boolean isGoogleUser() {
        return hasGroupProfile();
    }

    public final void setServerLastModified(Long lastModified) {
        setLastModified(lastModified);
    }

    public final void setBsh(Boolean blockSharing) {
        setBlockSharing(blockSharing);
    }

    public final void setSyncFlag(Boolean blockSharing) {
        setBlockSharing(blockSharing);
    }

    //endregion use cases
}
