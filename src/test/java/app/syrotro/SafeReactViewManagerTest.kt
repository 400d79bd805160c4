/*
 * Tests SafeReactViewManager.addView. A child still attached to another parent is detached, added
 * at the requested index, and described once in the crash file with its old parent's ancestor
 * chain. A child without a parent is simply added, and nothing is written.
 */
package app.syrotro

import android.view.View
import android.view.ViewGroup

import java.io.File

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SafeReactViewManagerTest {
  private val app = RuntimeEnvironment.getApplication() as MainApplication
  private val crash = File(app.filesDir, "gradus-crash.txt")
  /**
   * Taken from the app's host, so the test uses the manager the app actually registers.
   */
  private val manager = app.reactHost.createViewManager("RCTView") as SafeReactViewManager

  /**
   * Each view gets an id so records can name it as ReactViewGroup followed by the id.
   */
  private fun view(id: Int) = manager.createViewInstance(app).apply { this.id = id }

  @Test
  fun childOfAnotherParentIsMovedAndRecordedOnce() {
    val old = view(1)
    var top: ViewGroup = old
    // Eleven wrappers sit above old, yet only ten lines start with ^, so the ancestor chain stops
    // at ten.
    repeat(11) { top = view(9).apply { addView(top) } }
    val parent = view(2).apply { addView(View(app)) }
    val child = View(app).apply { id = 3; contentDescription = "Submit" }
    child.setTag(com.facebook.react.R.id.react_test_id, "save")
    old.addView(child)
    manager.addView(parent, child, 1)
    assertSame(child, parent.getChildAt(1))
    val record = crash.readText()
    val lines = record.lines()
    // Only the first and third lines are fixed here; the second is not checked.
    assertEquals(listOf("healed", "main"), lines.slice(listOf(0, 2)))
    assertEquals(
      "re-parented View#3 'Submit' testID=save into ReactViewGroup#2 at index 1; old parent ReactViewGroup#1; " +
        "detached=true",
      lines[3],
    )
    // The chain starts with the old parent itself.
    assertEquals("  ^ ReactViewGroup#1", lines[4])
    assertEquals(10, lines.count { it.startsWith("  ^") })
    // Moving the child back into old leaves the file unchanged, so only the first re-parenting is
    // recorded.
    manager.addView(old, child, 0)
    assertSame(old, child.parent)
    assertEquals(record, crash.readText())
  }

  @Test
  fun childWithoutParentIsJustAdded() {
    val parent = view(2)
    val child = View(app)
    manager.addView(parent, child, 0)
    assertSame(parent, child.parent)
    assertFalse(crash.exists())
  }
}
