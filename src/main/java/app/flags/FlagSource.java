/*
 * Supplies one flag value as an untyped Object for callers to cast.
 */
package app.flags;

public interface FlagSource {
    Object getFlagValue();
}
