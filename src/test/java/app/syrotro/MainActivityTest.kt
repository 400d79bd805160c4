/*
 * Robolectric tests that launch MainActivity through the package's launch intent. They check what
 * it sets up on start: the crash handler, the release level, and a root view for the main
 * component. They also check that back moves the task to the back on API 30 and below and finishes
 * the activity above that.
 */
package app.syrotro

import android.os.Build
import android.view.ViewGroup

import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.views.view.ReactViewGroup

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.setStaticField

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  /**
   * Asserts that the launcher intent names MainActivity, then runs the activity through its
   * start-up lifecycle.
   */
  private fun launch(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    assertEquals(MainActivity::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
  }

  @Test
  fun launchShowsTheMainComponent() {
    // The delegate stub tags the root view with the main component name, so the tag shows which
    // component was loaded.
    val root = launch().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    // startsWith rather than equals, so a nested or lambda class of GradusCrashCapture also
    // passes.
    assertTrue(Thread.getDefaultUncaughtExceptionHandler()!!.javaClass.name.startsWith("app.syrotro.GradusCrashCapture"))
    assertEquals(ReleaseLevel.STABLE, DefaultNewArchitectureEntryPoint.releaseLevel)
    assertTrue(root is ReactViewGroup)
    assertEquals("main", root.tag)
  }

  @Test
  fun backMovesTheTaskBackOnApi30AndBelow() {
    // SDK_INT is changed by reflection to reach the API 30 path, and the finally block sets it to
    // 35 again for the later steps.
    setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
    try {
      val moved = launch().apply { onBackPressed() }
      // Moved to back and not finishing: the task stays alive.
      assertTrue(shadowOf(moved).isTaskMovedToBack && !moved.isFinishing)
      // Not the task root: it can't move, so the default back handling runs.
      assertTrue(launch().apply { shadowOf(this).setIsTaskRoot(false); onBackPressed() }.isFinishing)
    } finally {
      setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
    }
    // At API 35, back finishes the activity instead of moving the task.
    val activity = launch().apply { onBackPressed() }
    assertTrue(!shadowOf(activity).isTaskMovedToBack && activity.isFinishing)
  }
}
