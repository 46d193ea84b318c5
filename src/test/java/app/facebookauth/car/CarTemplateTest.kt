/*
 * Checks list-template building from Flutter arguments, and icon loading from a local HTTP server.
 * Items built by item have a subtitle but no imageUrl, so no icon is fetched for them.
 */
package app.facebookauth.car

import at.quatevo.app.Answer
import com.sun.net.httpserver.HttpServer
import io.flutter.plugin.common.MethodCall
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBitmapFactory

@RunWith(RobolectricTestRunner::class)
class CarTemplateTest {
    private fun item(id: String?, title: String?) = mapOf("elementId" to id, "title" to title, "subtitle" to "s")

    private fun check(type: String, arguments: Map<*, *>) = Answer().also {
        // runBlocking drives the suspending check to the end, and the Answer records what the
        // check replied.
        runBlocking { FaaTemplateCheck(type, TemplateBuilder(), MethodCall("setRootTemplate", arguments), it, arguments).run() }
    }

    @Test
    fun listTemplateIsBuiltOnlyFromAListOfItems() {
        val list = mapOf("title" to "Library", "items" to listOf(item("1", "One"), item("2", "Two")))
        assertEquals("success true", check("FAAListTemplate", list).text)
        val template = runBlocking { TemplateBuilder().buildListTemplate(list, false) }!!
        assertEquals(listOf("1", "2"), template.rows.map { ((it as Pair<*, *>).first as FaaListItem).elementId })
        val unsupported = "error Unsupported template type Template type: %s is not supported"
        assertEquals(unsupported.format("FAAGridTemplate"), check("FAAGridTemplate", list).text)
        // An empty item list and an item with a null title both reach the unsupported error,
        // matching buildListTemplate returning null for them.
        assertEquals(unsupported.format("FAAListTemplate"), check("FAAListTemplate", mapOf("items" to listOf<Any>())).text)
        assertEquals(unsupported.format("FAAListTemplate"), check("FAAListTemplate", mapOf("items" to listOf(item("1", null)))).text)
    }

    @Test
    fun iconLoaderDecodesAServedImageOnly() {
        // Makes undecodable bytes fail to decode, so that the text body can yield null.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Port 0 lets the system pick a free port, which is read back through server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        for ((path, body) in listOf("/icon.png" to png, "/text" to "no image".toByteArray())) {
            server.createContext(path) { it.sendResponseHeaders(200, body.size.toLong()); it.responseBody.use { out -> out.write(body) } }
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            // The 3-by-2 PNG loads as an icon of width 3.
            assertEquals(3, CarIconLoader("$base/icon.png").load()!!.icon.mObj1!!.width)
            assertNull(CarIconLoader("$base/text").load())
            // Nothing listens on port 1, so the connection fails and load answers null.
            assertNull(CarIconLoader("http://127.0.0.1:1/none.png").load())
        } finally {
            // Stops the server at once, even if an assertion failed.
            server.stop(0)
        }
    }
}
