/*
 * Drives DownloadManager against an HttpServer started per test on a free local port, serving one
 * seeded 256 KB buffer. Each request's Range header is recorded in ranges, and each listener
 * callback is recorded as a string in events. Assertions compare those lists after Host.awaitMain
 * waits. The release latch holds a stalled /stall response so the test can pause or cancel
 * mid-transfer. A Range request gets the tail from its offset with 206, and /whole always gets 200
 * with every byte.
 */
package com.galravex.lib

import android.os.Environment
import com.galravex.example.host.Host
import com.galravex.lib.network.download.DownloadManager
import com.galravex.lib.network.download.IDownloadListener
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * Job 5: DownloadManager against a small file server in the test (the stand-in server serves no files).
 * A first request without Range to /stall sends 64 KB and then waits, so the SDK can be paused or cancelled mid-way;
 * /whole answers every request with the whole file.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {

    /**
     * Seeded, so the bytes match on each run. At 256 KB, a 64 KB first chunk leaves the download
     * clearly unfinished.
     */
    private val data = Random(5).nextBytes(256 * 1024)
    /**
     * Synchronized because handler threads append while the test thread reads. A request without a
     * Range header is recorded as null.
     */
    private val ranges = Collections.synchronizedList(mutableListOf<String?>())
    /**
     * Replaced after each release, because a latch that has counted down cannot block again. Each
     * handler copies the latch current at request time into a local and waits on that copy.
     */
    @Volatile private var release = CountDownLatch(1)
    /**
     * Synchronized because the SDK may call the listener on a thread other than the test's.
     */
    private val events = Collections.synchronizedList(mutableListOf<String>())
    private lateinit var http: HttpServer
    private lateinit var base: String

    private val listener = object : IDownloadListener {
        // fileSize is the total for a fresh start and the remaining byte count for a resume, as
        // the resume check below expects.
        override fun onStart(taskId: Int, isResume: Boolean, fileSize: Long, path: String) { events += "start $isResume $fileSize" }
        override fun onProgress(taskId: Int, progress: Int) {}
        override fun onFinish(taskId: Int) { events += "finish" }
        override fun onPause(taskId: Int) { events += "pause" }
        override fun onCancel(taskId: Int, path: String) { events += "cancel $path" }
        override fun onFail(taskId: Int, errMsg: String) { events += "fail $errMsg" }
    }

    @Before
    fun setUp() {
        // Created so that files under it can be written.
        Environment.getExternalStorageDirectory().mkdirs()  // the device's SD card
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A cached pool gives each request its own thread, so a handler blocked on the latch does
        // not hold up later requests.
        http.executor = Executors.newCachedThreadPool()
        http.createContext("/") { ex ->
            val range = ex.requestHeaders.getFirst("Range")
            ranges += range
            val whole = ex.requestURI.path == "/whole"  // a server that ignores Range
            // "bytes=65536-" gives 65536 and no header gives 0. /whole always starts at 0.
            val from = if (whole) 0 else range?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
            val latch = release
            try {
                // The length is the bytes from the offset to the end: from 65536 that is 196608.
                ex.sendResponseHeaders(if (range == null || whole) 200 else 206, (data.size - from).toLong())
                ex.responseBody.use { out ->
                    var at = from
                    // Only a Range-less /stall request stalls. The flush puts the first 64 KB on
                    // the wire before waiting, and the wait ends after at most 10 seconds.
                    if (range == null && ex.requestURI.path == "/stall") {
                        out.write(data, 0, 64 * 1024); out.flush(); at = 64 * 1024
                        latch.await(10, TimeUnit.SECONDS)
                    }
                    // If the SDK has already closed the connection, this write throws the
                    // IOException that the catch below swallows.
                    out.write(data, at, data.size - at)
                }
            } catch (e: IOException) { // the SDK hung up
            }
        }
        http.start()
        base = "http://127.0.0.1:${http.address.port}"
    }

    @After
    fun tearDown() {
        // Frees any handler still waiting, so stop(0) does not leave it blocked.
        release.countDown()
        http.stop(0)
    }

    /**
     * Deletes a leftover file from an earlier run. Its dl directory is not created here.
     */
    private fun file(name: String) = File(Environment.getExternalStorageDirectory(), "dl/$name").apply { delete() }

    @Test
    fun pausedDownloadResumesWithRangeAndCancelReportsPath() {
        val target = file("game.apk")
        DownloadManager.download(1, "$base/stall", target.path, data.size.toLong(), listener)
        // Waits until the first 64 KB is on disk while the task is still active, so the pause
        // lands mid-transfer.
        assertTrue(Host.awaitMain { target.length() >= 64 * 1024 && DownloadManager.isDownloading(1) })
        assertTrue(DownloadManager.pauseDownload(1))
        assertTrue(Host.awaitMain { events.size == 2 })
        assertEquals(listOf("start false ${data.size}", "pause"), events.toList())
        // Lets the paused handler finish, and its write then fails against the closed connection.
        // A fresh latch is installed for the next stall.
        release.countDown()
        release = CountDownLatch(1)

        // resumed: the same call asks for the rest with a Range header and completes the file
        val have = target.length()
        events.clear()
        DownloadManager.download(1, "$base/stall", target.path, data.size.toLong(), listener)
        assertTrue(Host.awaitMain { events.size == 2 })
        assertEquals(listOf("start true ${data.size - have}", "finish"), events.toList())
        assertEquals("bytes=$have-", ranges.last())
        assertArrayEquals(data, target.readBytes())
        assertTrue(!DownloadManager.isDownloading(1))

        // cancel while receiving
        val other = file("other.apk")
        events.clear()
        // Passes -1 as the size; the test only checks that the transfer can be cancelled and that
        // cancel reports the target path.
        DownloadManager.download(2, "$base/stall", other.path, -1, listener)
        assertTrue(Host.awaitMain { other.length() >= 64 * 1024 })
        assertTrue(DownloadManager.cancelDownload(2))
        assertTrue(Host.awaitMain { events.size == 2 })
        // Index 1, because index 0 is the start event.
        assertEquals("cancel ${other.path}", events[1])

        // the server ignores the Range of a part-done file and sends it whole: written from the start
        val whole = file("whole.apk").apply { parentFile!!.mkdirs(); writeBytes(data.copyOf(1000)) }
        events.clear()
        DownloadManager.download(3, "$base/whole", whole.path, data.size.toLong(), listener)
        assertTrue(Host.awaitMain { events.size == 2 })
        assertEquals(listOf("start false ${data.size}", "finish"), events.toList())
        assertArrayEquals(data, whole.readBytes())
    }
}
