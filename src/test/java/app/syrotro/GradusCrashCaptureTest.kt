/*
 * Robolectric tests for GradusCrashCapture, through the files it leaves in the app's files
 * directory. The first test checks that install wraps the default uncaught-exception handler: a
 * record is written and every exception still reaches the earlier handler, even when the write
 * fails. The second test checks that install turns the newest ActivityManager exit record into a
 * crash record only once. It also checks which exit reasons are skipped and that an existing
 * record is not overwritten.
 */
package app.syrotro

import android.app.ActivityManager
import android.app.ApplicationExitInfo.REASON_ANR
import android.app.ApplicationExitInfo.REASON_CRASH_NATIVE
import android.app.ApplicationExitInfo.REASON_USER_REQUESTED
import android.util.Log

import java.io.File

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder

@RunWith(RobolectricTestRunner::class)
class GradusCrashCaptureTest {
  private val app = RuntimeEnvironment.getApplication()
  private val crash = File(app.filesDir, "gradus-crash.txt")
  private val seen = File(app.filesDir, "gradus-crash-seen.txt")

  @Test
  fun uncaughtExceptionIsWrittenAndPassedOn() {
    val passedOn = mutableListOf<Throwable>()
    // Set before install so the capture handler has an earlier handler to pass to; passedOn
    // collects what reaches it.
    Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn += e }
    GradusCrashCapture.install(app)
    val handler = Thread.getDefaultUncaughtExceptionHandler()!!
    val thread = Thread.currentThread()
    // 7000 characters make the stack trace longer than the 6000 characters the record keeps.
    val error = RuntimeException("x".repeat(7000))
    handler.uncaughtException(thread, IllegalStateException("first"))
    handler.uncaughtException(thread, error)
    // The record reads kind, timestamp, thread name, then trace; limit 4 keeps the trace's own
    // newlines inside the last part.
    val record = crash.readText().split("\n", limit = 4)
    assertEquals(listOf("java", thread.name, Log.getStackTraceString(error).take(6000)), record - record[1])
    // This only checks that the second line parses as a number.
    record[1].toLong()
    crash.delete()
    crash.mkdir() // the write fails
    handler.uncaughtException(thread, error)
    // All three exceptions reach the earlier handler, including the one whose write failed.
    assertEquals(3, passedOn.size)
  }

  /**
   * Adds one exit record to the shadow ActivityManager, then installs again so the capture reads
   * it.
   */
  private fun exitAt(timestamp: Long, reason: Int) {
    val exit = ApplicationExitInfoBuilder.newBuilder().setTimestamp(timestamp).setReason(reason)
    val am = shadowOf(app.getSystemService(ActivityManager::class.java))
    am.addApplicationExitInfo(exit.setProcessName("app").setDescription("sig").setStatus(11).setImportance(100).build())
    GradusCrashCapture.install(app)
  }

  @Test
  fun newestExitRecordIsCapturedOnce() {
    // A seen file that holds no number still lets the first exit be recorded.
    seen.writeText("junk")
    exitAt(1000, REASON_CRASH_NATIVE)
    assertEquals("native\n1000\napp\nsig (status 11, importance 100)", crash.readText())
    crash.delete()
    // Installing again with the same newest record writes nothing, since its timestamp is already
    // in seen.
    GradusCrashCapture.install(app)
    assertFalse(crash.exists())
    // A user-requested exit writes no record, yet its timestamp 2000 is still stored as seen.
    exitAt(2000, REASON_USER_REQUESTED)
    assertFalse(crash.exists())
    assertEquals("2000", seen.readText())
    // An existing crash file is left as is even for an ANR, while seen still moves on to 3000.
    crash.writeText("kept")
    exitAt(3000, REASON_ANR)
    assertEquals("kept" to "3000", crash.readText() to seen.readText())
  }
}
