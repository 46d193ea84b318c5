/*
 * Declares no members, so implementing it requires nothing.
 */
package app.flags;

public interface SettingsStore {
}
