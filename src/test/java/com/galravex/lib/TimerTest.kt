/*
 * Runs a TimerManager whose handler counts ticks on the main looper. It checks that the timer
 * ticks repeatedly, stops ticking after stopTimer, and fires exactly once when the second argument
 * is 0. It then checks TimeUtils date formatting against java.time.
 */
package com.galravex.lib

import android.os.Handler
import android.os.Looper
import com.galravex.example.host.Host
import com.galravex.lib.util.TimeUtils
import com.galravex.lib.util.timer.TimerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Job 6: TimerManager's periodic handler messages (as StatisConstant's online timer uses it) and TimeUtils. */
@RunWith(RobolectricTestRunner::class)
class TimerTest {

    @Test
    fun timerSendsPeriodicMessagesUntilStoppedAndTimesFormat() {
        var ticks = 0
        val timer = TimerManager(50, 50, Handler(Looper.getMainLooper()) { ticks++; true })
        timer.startTimer()
        assertTrue(Host.awaitMain(5_000) { ticks >= 3 })
        timer.stopTimer()
        // Lets any tick already in flight when the timer stopped run before the count is taken.
        // The next 300 ms must then add nothing.
        Host.awaitMain(200) { false }
        val stopped = ticks
        Host.awaitMain(300) { false }
        assertEquals(stopped, ticks)
        // no period: fires once
        TimerManager(50, 0, Handler(Looper.getMainLooper()) { ticks++; true }).startTimer()
        Host.awaitMain(400) { false }
        assertEquals(stopped + 1, ticks)

        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        // A fixed instant with a millisecond part. Both sides format it in the system zone, so the
        // check holds in any time zone.
        val t = 1_700_000_123_456L
        assertEquals(format.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(t), ZoneId.systemDefault())),
            TimeUtils.timeMillToDate(t, "yyyy-MM-dd HH:mm:ss"))
        val now = LocalDateTime.parse(TimeUtils.getCurrentTime(), format)
        // getCurrentTime must parse with the same pattern and lie within 5 seconds of the clock.
        assertTrue(Duration.between(now, LocalDateTime.now()).abs().seconds < 5)
    }
}
