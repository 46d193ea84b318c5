/*
 * Declares no members, so implementing it requires nothing.
 */
package tasks;

public interface TaskExecutor {
}
