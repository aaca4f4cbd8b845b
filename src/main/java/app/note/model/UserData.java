/*
 * Mutable value holder for a user's four string fields. Equality, hashing and the text form are
 * each built over all four fields, following the same scheme as the note model.
 */
package app.note.model;

import kotlin.jvm.internal.Intrinsics;

import app.util.AppUtils;

public final class UserData {

    //----- Variables -----
    public String name;
    public String uid;
    public String email;
    public String userPic;

    //----- Constructor -----
    public UserData(String name, String uid, String email, String userPic) {
        this.name = name;
        this.uid = uid;
        this.email = email;
        this.userPic = userPic;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UserData) {
                UserData other = (UserData) o;
                // Nulls compare equal to nulls, so two users with all fields null are equal.
                if (Intrinsics.areEqual(name, other.name) && Intrinsics.areEqual(uid, other.uid) && Intrinsics.areEqual(email, other.email)
                        && Intrinsics.areEqual(userPic, other.userPic)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same (result + h) * 31 chain, with 0 for null. With only name set, the result
        // is name.hashCode() times 31 cubed.
        int result = (name != null ? name.hashCode() : 0) * 31;
        result = (result + (uid != null ? uid.hashCode() : 0)) * 31;
        result = (result + (email != null ? email.hashCode() : 0)) * 31;
        return result + (userPic != null ? userPic.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The text begins "User(" rather than the class name, e.g. "User(name=a, uid=b, email=c,
        // userPic=null)".
        return AppUtils.appendTwo(AppUtils.newBuilder("User(name=").append(name).append(", uid=").append(uid)
                .append(", email=").append(email).append(", userPic="), userPic, ")");
    }
}
