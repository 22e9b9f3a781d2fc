// The start command's driver (README): starts the API stand-in with its data file, runs the app from
// its manifest under Robolectric (the Application class, then MainActivity) with the base-URL setting
// pointed at the stand-in, waits out the splash, prints the texts on the screen, writes a PNG of it
// (target/screen.png) and exits. Run through Surefire as a JUnit class, since Robolectric hosts the app.
package stubs

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import com.example.MainActivity
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val stub = PortalStub().start(Integer.getInteger("stub.port"))
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        val looper = shadowOf(Looper.getMainLooper())
        // The splash holds for about two seconds; then the screen's data arrives over the network.
        looper.idleFor(Duration.ofMillis(2500))
        repeat(30) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        println("---- screen texts ----")
        printTexts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        println("----------------------")
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            var done = false
            PixelCopy.request(activity.window, Rect(0, 0, view.width, view.height), bitmap, { done = true }, Handler(Looper.getMainLooper()))
            while (!done) looper.idleFor(Duration.ofMillis(16))
            val out = File("target/screen.png")
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen written to ${out.absolutePath}")
        }
        scenario.close()
        stub.stop()
    }

    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotEmpty()) println(it.text) }
        node.children.forEach { printTexts(it) }
    }
}
