/*
 * Tests MainApplication. One test checks that reactHost is built lazily and serves the safe
 * RCTView manager ahead of the core one. The other checks that onCreate and onConfigurationChanged
 * reach Expo's lifecycle listeners.
 */
package app.syrotro

import android.app.Application
import android.content.res.Configuration

import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ApplicationLifecycleListener

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
  private val app = RuntimeEnvironment.getApplication() as MainApplication

  @Test
  fun reactHostIsBuiltOnFirstAccessWithSafeViewsFirst() {
    // Reads the Kotlin lazy delegate's field by reflection, to show that nothing built the host
    // before its first read.
    val host = MainApplication::class.java.getDeclaredField("reactHost\$delegate").apply { isAccessible = true }
    assertFalse((host.get(app) as Lazy<*>).isInitialized())
    // ReactHost returns the first package's match, so getting SafeReactViewManager shows the safe
    // package comes before the core one.
    assertTrue(app.reactHost.createViewManager("RCTView") is SafeReactViewManager)
  }

  @Test
  fun expoModulesHearStartAndConfigurationChanges() {
    val heard = mutableListOf<Any>()
    val listener = object : ApplicationLifecycleListener {
      override fun onCreate(application: Application) {
        heard += application
      }

      override fun onConfigurationChanged(newConfig: Configuration) {
        heard += newConfig
      }
    }
    // The dispatcher's list is a shared object that outlives the test, so the listener is removed
    // again before asserting.
    ApplicationLifecycleDispatcher.listeners += listener
    val config = Configuration().apply { fontScale = 2f }
    app.onCreate()
    app.onConfigurationChanged(config)
    ApplicationLifecycleDispatcher.listeners -= listener
    // Order matters: onCreate's application is heard before the configuration.
    assertEquals(listOf(app, config), heard)
  }
}
