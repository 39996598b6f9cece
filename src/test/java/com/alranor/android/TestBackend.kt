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
