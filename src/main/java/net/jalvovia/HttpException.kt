/*
 * Carries an HTTP status code, optional response text and optional retry delay in seconds.
 */
package net.jalvovia

class HttpException(
    val statusCode: Int,
    val response: String? = null,
    val retryAfterSeconds: Int? = null,
) : Exception()
