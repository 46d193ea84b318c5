/*
 * Holds a string, a long and an int immutably and writes them to a Parcel as an object with
 * numbered fields; CREATOR handles reading.
 */
package app.flags;

import android.os.Parcel;
import android.os.Parcelable;

import parcelable.ParcelableBase;
import parcelwriter.ParcelWriter;

public final class TimedValue extends ParcelableBase {
    public static final Parcelable.Creator<TimedValue> CREATOR = new creators.ParcelCreator(19);
    public final int count;
    public final long elapsedMillis;
    public final String text;

    /**
     * Argument order (elapsedMillis, count, text) differs from the parcel field order (text,
     * elapsedMillis, count).
     */
    public TimedValue(long elapsedMillis, int count, String text) {
        this.text = text;
        this.elapsedMillis = elapsedMillis;
        this.count = count;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields carry tags 1 to 3, with sizes 8 and 4 for the long and int; finishObject must
        // come after every write because it closes the object opened at start.
        int start = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.text);
        ParcelWriter.writeHeader(parcel, 2, 8);
        parcel.writeLong(this.elapsedMillis);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.count);
        ParcelWriter.finishObject(parcel, start);
    }
}
