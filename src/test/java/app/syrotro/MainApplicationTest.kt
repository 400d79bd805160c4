package app.syrotro

import android.app.Application
import android.content.res.Configuration

import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ApplicationLifecycleListener

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
  private val app = RuntimeEnvironment.getApplication() as MainApplication

  @Test
  fun reactHostIsBuiltOnFirstAccessWithSafeViewsFirst() {
    val built = MainApplication::class.java.getDeclaredField("reactHost\$delegate").apply { isAccessible = true }
    assertFalse((built.get(app) as Lazy<*>).isInitialized())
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
    ApplicationLifecycleDispatcher.listeners += listener
    try {
      app.onCreate()
      val config = Configuration(app.resources.configuration).apply { fontScale = 2f }
      app.onConfigurationChanged(config)
      assertEquals(listOf(app, config), heard)
    } finally {
      ApplicationLifecycleDispatcher.listeners -= listener
    }
  }
}
