package app.syrotro

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

import com.facebook.react.views.view.ReactViewGroup
import com.facebook.react.views.view.ReactViewManager

import java.io.File

/**
 * ReactViewManager that detaches a child from any previous parent before adding it, so
 * super.addView never receives a view that is still attached elsewhere. The first such
 * re-parenting is recorded to the crash file for diagnostics.
 */
open class SafeReactViewManager(private val reactClass: String = "RCTView") : ReactViewManager() {
  // Register under the given class name.
  override fun getName(): String = reactClass

  override fun addView(parent: ReactViewGroup, child: View, index: Int) {
    (child.parent as? ViewGroup)?.let { old ->
      old.endViewTransition(child) // flush any in-flight transition before the removal
      if (child.parent === old) old.removeView(child) // removal may have already taken effect
      // Called after the removal attempt, so detached= in the record shows whether the child
      // actually left old.
      note(parent, child, old, index)
    }
    super.addView(parent, child, index)
  }

  /** Records the first re-parenting event to gradus-crash.txt in filesDir (not cache/). */
  private fun note(parent: View, child: View, old: ViewGroup, index: Int) {
    try {
      val f = File(parent.context.applicationContext.filesDir, "gradus-crash.txt")
      // Shares the crash file: an existing crash report or earlier heal record is never
      // overwritten, so only the first event is kept.
      if (f.exists()) return // first occurrence only
      // Output capped at 4000 characters.
      f.writeText(buildString {
        append("healed\n"); append(System.currentTimeMillis()); append("\nmain\n")
        append("re-parented ${describe(child)} into ${describe(parent)} at index $index; ")
        append("old parent ${describe(old)}; detached=${child.parent == null}\n")
        var v: View? = old // walk UP the old parent chain, at most 10 levels
        var hops = 0
        while (v != null && hops < 10) {
          append("  ^ ${describe(v)}\n")
          v = v.parent as? View
          hops++
        }
      }.take(4000))
    } catch (_: Throwable) {}
  }

  private fun describe(v: View): String {
    val cls = v.javaClass.simpleName
    val hint = v.contentDescription?.toString()?.take(60)?.replace('\n', ' ')
    // If the tag lookup throws, only testID is dropped from the description.
    val testId = try { v.getTag(com.facebook.react.R.id.react_test_id) as? String } catch (_: Throwable) { null }
    // Example: "ReactViewGroup#12 'Submit' testID=save" (hint and testID omitted when empty).
    return "$cls#${v.id}${if (!hint.isNullOrEmpty()) " '$hint'" else ""}${if (!testId.isNullOrEmpty()) " testID=$testId" else ""}"
  }
}
