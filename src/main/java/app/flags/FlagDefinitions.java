/*
 * At class initialisation, collects every public field of MeasurementFlag whose declared type is
 * exactly MeasurementFlag, reading each one as a static field into a shared list.
 */
package app.flags;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every MeasurementFlag constant. */
public final class FlagDefinitions {
    public static final List<MeasurementFlag> all = new ArrayList<>();

    static {
        // getFields returns public fields, inherited ones included, in no guaranteed order, so
        // nothing should rely on the order of the list.
        for (Field field : MeasurementFlag.class.getFields()) {
            if (field.getType() == MeasurementFlag.class) {
                try {
                    all.add((MeasurementFlag) field.get(null));
                } catch (IllegalAccessException e) {
                    // Rethrown as an AssertionError so that class initialisation fails rather than
                    // leaving a flag out.
                    throw new AssertionError(e);
                }
            }
        }
    }
}
