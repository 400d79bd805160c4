/*
 * Checks that SafeViewsPackage serves SafeReactViewManager for RCTView and
 * AndroidHorizontalScrollContentView, in that order, by all three routes: the eager list, the
 * on-demand names and creation by name. Any other name, such as RCTText, gives null.
 */
package app.syrotro

import com.facebook.react.bridge.ReactApplicationContext

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SafeViewsPackageTest {
  @Test
  fun servesBothNamesEagerlyAndOnDemandAndNothingElse() {
    val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
    val names = listOf("RCTView", "AndroidHorizontalScrollContentView")
    val views = SafeViewsPackage()
    assertEquals(names, views.createViewManagers(context).map { (it as SafeReactViewManager).getName() })
    assertEquals(names, views.getViewManagerNames(context).toList())
    assertEquals(names, names.map { (views.createViewManager(context, it) as SafeReactViewManager).getName() })
    assertNull(views.createViewManager(context, "RCTText"))
  }
}
