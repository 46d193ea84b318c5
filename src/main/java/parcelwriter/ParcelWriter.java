/*
 * Produces the field layout that ParcelCreator reads: beginObject reserves a size slot, the
 * content is written, and finishObject fills in the byte count afterwards. Field numbers must fit
 * in the low 16 bits.
 */
package parcelwriter;

import android.os.Parcel;

/**
 * Writes numbered fields. A header is one int, the size in its high half and the field number in
 * its low half; where the size isn't known beforehand the high half is the marker 0xFFFF and the
 * size follows as an int.
 */
public final class ParcelWriter {
    public static final int MARKER = 0xFFFF;

    public static void writeHeader(Parcel parcel, int field, int size) {
        // Sizes up to 0xFFFE fit in the high half. For example, field 3 with size 8 writes
        // 0x00080003, while size 70000 writes the marker header followed by 70000.
        if (size >= MARKER) {
            parcel.writeInt(MARKER << 16 | field);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(size << 16 | field);
        }
    }

    /** Returns where the object's content starts. */
    public static int beginObject(Parcel parcel, int field) {
        parcel.writeInt(MARKER << 16 | field);
        parcel.writeInt(0);
        // The returned position must be passed to finishObject for this same object.
        return parcel.dataPosition();
    }

    public static void finishObject(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // The size slot is the int just before start, four bytes back.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeString(Parcel parcel, int field, String value) {
        if (value == null) {
            // A null string writes nothing, so a reader keeps its default value for that field.
            return;
        }
        int start = beginObject(parcel, field);
        parcel.writeString(value);
        finishObject(parcel, start);
    }
}
