/*
 * Checks flag defaults and how a TimedValue goes through a Parcel, under Robolectric. The first
 * test reads each flag's typed default, then requires the indices of all defined flags to be
 * exactly 0 to 29 with no gap or repeat. The other two tests write a TimedValue into a Parcel and
 * read it back through its CREATOR. One reads an object the value wrote itself; the other reads a
 * hand-built object holding a field the creator has to skip.
 */
package app.flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlagsTest {
    @Test
    public void flagsGiveTheirTypedDefaults() {
        assertEquals(6, MeasurementFlag.UPLOAD_RETRY_COUNT.getFlagValue());
        assertEquals("404,429,503,504", MeasurementFlag.SGTM_BACKOFF_HTTP_CODES.getFlagValue());
        assertEquals(3600000L, MeasurementFlag.UPLOAD_INTERVAL.getFlagValue());
        assertEquals(-2, MeasurementFlag.TEST_INT_FLAG.getFlagValue());
        assertEquals("---", MeasurementFlag.TEST_STRING_FLAG.getFlagValue());
        // A flag made from index 99, which the range check below shows no defined flag uses, is
        // still expected to answer a long default.
        assertEquals(864000000L, new MeasurementFlag(99).getFlagValue());
        List<Integer> indices = new ArrayList<>();
        for (MeasurementFlag flag : FlagDefinitions.all) {
            indices.add(flag.index);
        }
        // Sorting makes the check independent of the order the definitions list holds; a repeated
        // index would add an element and break the equality with 0 to 29.
        indices.sort(null);
        List<Integer> expected = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            expected.add(i);
        }
        assertEquals(expected, indices);
    }

    private static TimedValue roundTrip(TimedValue value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // The trailing 7 after the object shows the creator consumes exactly what was written:
        // reading too little or too much would make the later readInt give something else.
        parcel.writeInt(7);
        // Writing leaves the position at the end, so it must be rewound before anything is read.
        parcel.setDataPosition(0);
        TimedValue read = TimedValue.CREATOR.createFromParcel(parcel);
        assertEquals(7, parcel.readInt());
        parcel.recycle();
        return read;
    }

    @Test
    public void timedValueSurvivesAParcel() {
        TimedValue read = roundTrip(new TimedValue(123456789012L, 42, "ping"));
        assertEquals("ping", read.text);
        assertEquals(123456789012L, read.elapsedMillis);
        assertEquals(42, read.count);
        TimedValue untitled = roundTrip(new TimedValue(5L, 1, null));
        assertNull(untitled.text);
        assertEquals(5L, untitled.elapsedMillis);
    }

    @Test
    public void creatorSkipsFieldsItDoesNotKnow() {
        Parcel parcel = Parcel.obtain();
        // The begin/finish pair frames the object with a total size, which is what lets the
        // creator find its end past field 9, a field TimedValue is expected to ignore.
        int start = parcelwriter.ParcelWriter.beginObject(parcel, 20293);
        parcelwriter.ParcelWriter.writeString(parcel, 9, "future field");
        // A raw header for field 3 with size 4 followed by one int is field 3 written by hand; the
        // test expects it to land in count while text stays null.
        parcelwriter.ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(11);
        parcelwriter.ParcelWriter.finishObject(parcel, start);
        parcel.setDataPosition(0);
        TimedValue read = TimedValue.CREATOR.createFromParcel(parcel);
        assertNull(read.text);
        assertEquals(11, read.count);
        parcel.recycle();
    }
}
