package app.syrotro

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.util.Log

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn += e }
    GradusCrashCapture.install(app)
    val handler = Thread.getDefaultUncaughtExceptionHandler()!!
    val thread = Thread.currentThread()
    val error = RuntimeException("x".repeat(7000))
    handler.uncaughtException(thread, IllegalStateException("first"))
    handler.uncaughtException(thread, error)
    val record = crash.readText().split("\n", limit = 4)
    assertEquals(listOf("java", thread.name, Log.getStackTraceString(error).take(6000)), record - record[1])
    record[1].toLong()
    // A failed write still passes the exception on.
    crash.delete()
    crash.mkdir()
    handler.uncaughtException(thread, error)
    assertEquals(3, passedOn.size)
  }

  private fun exit(reason: Int, timestamp: Long) =
    shadowOf(app.getSystemService(ActivityManager::class.java)).addApplicationExitInfo(
      ApplicationExitInfoBuilder.newBuilder().setReason(reason).setTimestamp(timestamp).setProcessName("app.syrotro")
        .setDescription("signal 11").setStatus(11).setImportance(100).build(),
    )

  @Test
  fun newestExitRecordIsCapturedOnce() {
    seen.writeText("junk")
    exit(ApplicationExitInfo.REASON_CRASH_NATIVE, 1000)
    GradusCrashCapture.install(app)
    assertEquals("native\n1000\napp.syrotro\nsignal 11 (status 11, importance 100)", crash.readText())
    assertEquals("1000", seen.readText())
    crash.delete()
    GradusCrashCapture.install(app)
    assertFalse(crash.exists())
    // An ignored reason advances the mark only; an existing crash file is kept.
    exit(ApplicationExitInfo.REASON_USER_REQUESTED, 2000)
    GradusCrashCapture.install(app)
    assertFalse(crash.exists())
    assertEquals("2000", seen.readText())
    crash.writeText("kept")
    exit(ApplicationExitInfo.REASON_ANR, 3000)
    GradusCrashCapture.install(app)
    assertEquals("kept", crash.readText())
    assertEquals("3000", seen.readText())
  }
}
