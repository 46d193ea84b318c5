/*
 * Rebuilds a TimedValue from the layout that ParcelWriter produces: an outer header giving the
 * object's size, then numbered fields, each with its own header. Fields 1, 2 and 3 fill text,
 * elapsed time and count, and any field that is absent keeps null or zero.
 */
package creators;

import android.os.Parcel;
import android.os.Parcelable;

import app.flags.TimedValue;
import parcelwriter.ParcelWriter;

/** Reads a TimedValue back field by field, skipping numbers it doesn't know. */
public final class ParcelCreator implements Parcelable.Creator<TimedValue> {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    private static int readSize(Parcel parcel, int header) {
        // The unsigned shift matters: a marker header such as 0xFFFF0001 is a negative int, and
        // >>> 16 turns it into 0xFFFF, so the real size is read from the next int.
        return header >>> 16 == ParcelWriter.MARKER ? parcel.readInt() : header >>> 16;
    }

    @Override
    public TimedValue createFromParcel(Parcel parcel) {
        // readSize runs before dataPosition is read, so end counts from after any size int.
        // Starting at position 0, the header and size ints bring the position to 8, so a size of
        // 20 gives an end of 28.
        int end = readSize(parcel, parcel.readInt()) + parcel.dataPosition();
        String text = null;
        long elapsedMillis = 0;
        int count = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int size = readSize(parcel, header);
            int next = parcel.dataPosition() + size;
            switch (header & 0xFFFF) {
                case 1:
                    text = parcel.readString();
                    break;
                case 2:
                    elapsedMillis = parcel.readLong();
                    break;
                case 3:
                    count = parcel.readInt();
                    break;
                default:
                    break;
            }
            // Jumping to next skips unknown fields and any bytes that a known field left unread.
            parcel.setDataPosition(next);
        }
        // Leaves the parcel just past this object, even if the last field ran beyond end.
        parcel.setDataPosition(end);
        return new TimedValue(elapsedMillis, count, text);
    }

    @Override
    public TimedValue[] newArray(int size) {
        return new TimedValue[size];
    }
}
