/*
 * Downloads an image from a URL and wraps it as a CarIcon. load() does blocking network I/O, so it
 * must run off the main thread, and any failure makes it return null.
 */
package app.facebookauth.car

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.car.app.model.CarIcon
import androidx.car.app.model.constraints.CarIconConstraints
import androidx.core.graphics.drawable.IconCompat
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class CarIconLoader(private val imageUrl: String) {
    fun load(): CarIcon? {
        return try {
            val url = URL(imageUrl)
            // A URL that is not HTTP makes this cast throw; the catch then returns null.
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()

            val input: InputStream = connection.inputStream
            val bitmap: Bitmap = try {
                // If the data cannot be decoded, the null from decodeStream fails the non-null
                // Bitmap declaration, and load() returns null.
                BitmapFactory.decodeStream(input)
            } finally {
                input.close()
                connection.disconnect()
            }
            val icon = IconCompat(1)
            icon.mObj1 = bitmap
            // Throws for an icon the constraints reject, which the catch turns into null.
            CarIconConstraints.UNCONSTRAINED.checkSupportedIcon(icon)
            CarIcon(icon, null, 1)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
