package app.syrotro

import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.os.Build
import android.util.Log

import java.io.File

/**
 * On-device crash capture. This writes a small text file (gradus-crash.txt) containing
 * the LAST uncaught JVM exception plus OS-reported abnormal terminations (native crashes
 * and ANRs never invoke a JVM handler, so those are detected from
 * getHistoricalProcessExitReasons at next launch).
 */
object GradusCrashCapture {
  fun install(app: Application) {
    val file = File(app.filesDir, "gradus-crash.txt")

    // Capture, then chain to the prior default handler so the exception is never
    // swallowed. File I/O is wrapped and ignored so a write failure can't stop the chaining.
    val previous = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { thread, error ->
      try {
        // writeText replaces any earlier file, so only the most recent uncaught JVM exception is
        // kept.
        file.writeText(
          buildString {
            append("java\n")
            append(System.currentTimeMillis()).append('\n')
            append(thread.name).append('\n')
            // Trace capped at 6000 characters so the file stays small.
            append(Log.getStackTraceString(error).take(6000))
          },
        )
      } catch (_: Throwable) {}
      // Runs even when the write failed, so the prior handler still sees every exception.
      previous?.uncaughtException(thread, error)
    }

    // Abnormal-termination reasons the JVM handler can't see (native / ANR).
    // Each exit record is SEEN exactly once: we keep a "seen" timestamp
    // (gradus-crash-seen.txt) and only act when the newest exit record is NEWER than it.
    // An existing crash file is never overwritten here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      try {
        val am = app.getSystemService(ActivityManager::class.java)
        // maxNum 1 returns only the newest exit record; older records not yet seen are never
        // examined.
        val exits = am.getHistoricalProcessExitReasons(app.packageName, 0, 1)
        exits.firstOrNull()?.let { exit ->
          val seenFile = File(app.filesDir, "gradus-crash-seen.txt")
          // A missing or unparsable seen file counts as 0, so any exit record is treated as new.
          val lastSeen = if (seenFile.exists()) seenFile.readText().trim().toLongOrNull() ?: 0L else 0L
          if (exit.timestamp > lastSeen) {
            // Written before classifying, so ignored exit reasons also advance the mark and are
            // not looked at again next launch.
            seenFile.writeText(exit.timestamp.toString())
            val kind = when (exit.reason) {
              ApplicationExitInfo.REASON_CRASH_NATIVE -> "native"
              ApplicationExitInfo.REASON_CRASH -> "crash"
              ApplicationExitInfo.REASON_ANR -> "anr"
              else -> null // ignore all other exit reasons
            }
            // An existing file (for example a JVM trace from the same death) takes precedence over
            // this record.
            if (kind != null && !file.exists()) {
              file.writeText(
                "$kind\n${exit.timestamp}\n${exit.processName}\n" +
                  "${exit.description ?: ""} (status ${exit.status}, importance ${exit.importance})",
              )
            }
          }
        }
      } catch (_: Throwable) {}
    }
  }
}
