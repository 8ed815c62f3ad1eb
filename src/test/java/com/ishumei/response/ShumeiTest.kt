package com.ishumei.response

import com.ishumei.core.task.Task
import com.ishumei.info.CollectedInfo
import com.ishumei.info.FieldKey
import com.ishumei.storage.AppContext
import com.ishumei.storage.CounterStore
import com.ishumei.storage.RequestLimiter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Job 30: the vendored com.ishumei fragments (prefs "fc_times" / "seq" are the decoded names they use). */
@RunWith(RobolectricTestRunner::class)
class ShumeiTest {

    @Test
    fun requestLimiterCountsInsideItsWindow() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.context = app
        val limiter = RequestLimiter.getInstance()
        assertTrue(limiter.tryAcquire())  // no window set: always a new one
        limiter.setLimits(1, 3)  // one minute, three requests
        repeat(3) { Thread.sleep(2); assertFalse(limiter.tryAcquire()) }
        Thread.sleep(2)
        assertTrue(limiter.tryAcquire())  // count reached: new window, the counted ones handed over
        assertEquals(3, limiter.drainPending().size)
        assertEquals(0, limiter.drainPending().size)
        assertFalse(limiter.tryAcquire())
        // the window's minute is over
        app.getSharedPreferences("fc_times", 0).edit().putLong("l", System.currentTimeMillis() - 61_000).commit()
        assertTrue(limiter.tryAcquire())
        assertEquals(1, limiter.drainPending().size)
    }

    @Test
    fun counterStoreAndServiceController() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.context = app
        val prefs = app.getSharedPreferences("seq", 0)
        prefs.edit().putString("seq", "41").commit()
        val store = CounterStore.getInstance()
        assertEquals(listOf("42", "43"), listOf(store.nextId(), store.nextId()))
        assertEquals("43", prefs.getString("seq", null))

        val ran = LinkedBlockingQueue<String>()
        ServiceController::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ServiceController.getInstance().stop()  // nothing submitted yet
        val controller = ServiceController.getInstance()
        controller.submit(Task { ran.put("first") })
        assertEquals("first", ran.poll(5, TimeUnit.SECONDS))
        controller.stop()
        controller.submit(Task { ran.put("after stop") })
        assertEquals("after stop", ran.poll(5, TimeUnit.SECONDS))
        controller.stop()
    }

    @Test
    fun collectedInfoKeysAndDataResponse() {
        val info = CollectedInfo().apply { setEntry2("com.galravex.sdk"); setEntry9(42L); setEntry113(7); setEntry117(false) }
        val fields = CollectedInfo::class.java.declaredFields.filter { it.isAnnotationPresent(FieldKey::class.java) }
        val byKey = fields.associate { it.getAnnotation(FieldKey::class.java).name to it.apply { isAccessible = true }.get(info) }
        assertEquals(fields.size, byKey.size)  // one key per field
        assertEquals(mapOf("a2" to "com.galravex.sdk", "a9" to 42L, "a113" to 1, "a117" to true),
            byKey.filterValues { it != null && it != 0 && it != false })

        val data = JSONObject().put("deviceId", "d1")
        val response: ApiResponse = DataResponse(1100, "param error", data)
        assertSame(data, response.data)
    }
}
