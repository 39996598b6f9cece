package com.alranor.android

import backend.BackendServer
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin

/**
 * Runs the backend stand-in on a free port of this machine for one test and points the app at it;
 * afterwards stops it and the app's Koin, so the next test's application starts afresh.
 */
class TestBackend : ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer.start(0)
        server.setProcessingMillis(0)
        System.setProperty("api.base.url", server.url())
    }

    override fun after() {
        stopKoin()
        server.stop()
        System.clearProperty("api.base.url")
    }
}

/** Runs the main looper until condition holds, while the app's background work goes on; fails after 10 s. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in 10 s" }
        Thread.sleep(20)
    }
}
