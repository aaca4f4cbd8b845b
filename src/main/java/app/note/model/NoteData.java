/*
 * Mutable value holder for one note, with eleven public fields that the constructor fills in
 * order. Equality, hashing and the text form all read the same eleven fields. Two instances built
 * from equal values therefore compare equal and hash alike. Because the fields stay writable,
 * changing one after the object sits in a hash-based collection changes its hash there.
 */
package app.note.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import app.util.AppUtils;

public final class NoteData {

    //----- Variables -----
    public String noteId;
    public String note;
    public String uid;
    public String created;
    public String modified;
    /**
     * Kept by reference as passed. Equality compares the list contents in order through
     * ArrayList.equals.
     */
    public ArrayList<String> listFriends;
    public String noteColor;
    public String noteColorName;
    public String type;
    public String status;
    public String title;

    //----- Constructor -----
    public NoteData(String noteId, String note, String uid, String created, String modified, ArrayList<String> listFriends,
                    String noteColor, String noteColorName, String type, String status, String title) {
        this.noteId = noteId;
        this.note = note;
        this.uid = uid;
        this.created = created;
        this.modified = modified;
        this.listFriends = listFriends;
        this.noteColor = noteColor;
        this.noteColorName = noteColorName;
        this.type = type;
        this.status = status;
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance returns true at once. A null or any non-NoteData argument fails the
        // instanceof test and reaches the false return.
        if (this != o) {
            if (o instanceof NoteData) {
                NoteData other = (NoteData) o;
                // Kotlin's Intrinsics.areEqual counts two nulls as equal and otherwise calls
                // equals on the first value, so null fields never throw here.
                if (Intrinsics.areEqual(noteId, other.noteId) && Intrinsics.areEqual(note, other.note) && Intrinsics.areEqual(uid, other.uid)
                        && Intrinsics.areEqual(created, other.created) && Intrinsics.areEqual(modified, other.modified)
                        && Intrinsics.areEqual(listFriends, other.listFriends) && Intrinsics.areEqual(noteColor, other.noteColor)
                        && Intrinsics.areEqual(noteColorName, other.noteColorName) && Intrinsics.areEqual(type, other.type)
                        && Intrinsics.areEqual(status, other.status) && Intrinsics.areEqual(title, other.title)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field contributes its hash, or 0 when null, as (result + h) * 31; the last field is
        // added without multiplying. With only noteId set, the result is noteId.hashCode() times
        // 31 to the tenth power, wrapping silently on int overflow.
        int result = (noteId != null ? noteId.hashCode() : 0) * 31;
        result = (result + (note != null ? note.hashCode() : 0)) * 31;
        result = (result + (uid != null ? uid.hashCode() : 0)) * 31;
        result = (result + (created != null ? created.hashCode() : 0)) * 31;
        result = (result + (modified != null ? modified.hashCode() : 0)) * 31;
        result = (result + (listFriends != null ? listFriends.hashCode() : 0)) * 31;
        result = (result + (noteColor != null ? noteColor.hashCode() : 0)) * 31;
        result = (result + (noteColorName != null ? noteColorName.hashCode() : 0)) * 31;
        result = (result + (type != null ? type.hashCode() : 0)) * 31;
        result = (result + (status != null ? status.hashCode() : 0)) * 31;
        return result + (title != null ? title.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The id is labelled "id=" rather than by its field name. A null field prints as "null",
        // and the friend list prints as e.g. "[a, b]". The title and the closing bracket are
        // appended by appendTwo, which returns the finished string.
        return AppUtils.appendTwo(AppUtils.newBuilder("NoteData(id=").append(noteId).append(", note=").append(note)
                .append(", uid=").append(uid).append(", created=").append(created).append(", modified=")
                .append(modified).append(", listFriends=").append(listFriends).append(", noteColor=")
                .append(noteColor).append(", noteColorName=").append(noteColorName).append(", type=")
                .append(type).append(", status=").append(status).append(", title="), title, ")");
    }
}
