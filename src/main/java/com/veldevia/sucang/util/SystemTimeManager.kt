package com.veldevia.sucang.util

import android.os.SystemClock

/**
 * Server clock: the last server timestamp (ms) plus the time elapsed since it was set; the device
 * clock until one is set.
 */
object SystemTimeManager {

    private var serverTime = 0L
    private var elapsedAtSet = 0L

    /**
     * Without this, the getter's JVM name would clash with getSystemTime(). Java callers use
     * currentSystemTime().
     */
    @get:JvmName("currentSystemTime")
    val systemTime: Long
        get() = getSystemTime()

    fun getSystemTime(): Long {
        // 0 means "never set", so setting 0 falls back to the device clock.
        if (serverTime == 0L) return System.currentTimeMillis()
        // elapsedRealtime is monotonic and counts sleep, so device clock changes do not shift this
        // value. Example: set 1_000_000 at elapsed 5_000; at elapsed 8_000 this returns 1_003_000.
        return serverTime + SystemClock.elapsedRealtime() - elapsedAtSet
    }

    fun setSystemTime(time: Long) {
        serverTime = time
        elapsedAtSet = SystemClock.elapsedRealtime()
    }
}
