/*
 * One shared recorder per process (getInstance) drives a MediaRecorder and a main-thread Handler.
 * start releases any running recording first, then prepares a new file and begins posting
 * tickRunnable, which reports the elapsed time every 100 ms while recorder is set. stop and cancel
 * both go through release, which clears recorder and stops the ticks. Only when a recording was
 * running does stop pass the path on, or cancel delete the file.
 */
package com.ixlevel.checkin.utils

import android.content.Context
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.File
import java.io.IOException

/**
 * MediaRecorder: records speech as AMR wide band (16 kHz) into the app's cache folder, the format
 * that the voice recognition is sent. The listener hears the elapsed time while recording and the
 * file path when a recording is stopped (not when it is cancelled).
 */
class AudioRecorder private constructor() {

    private val handler = Handler(Looper.getMainLooper())
    private var recorder: MediaRecorder? = null
    private var listener: RecordListener? = null
    private var file: File? = null
    private var startedAt = 0L

    interface RecordListener {
        /** Seconds since the start, exact and whole. */
        fun onTick(timeFloat: Double, timeInt: Int)
        fun onRecorded(filePath: String)
    }

    fun setListener(listener: RecordListener) {
        this.listener = listener
    }

    fun start(context: Context) {
        // A second start ends the running recording without telling the listener, and that
        // recording's file is kept.
        release()
        // The timestamp in the name gives each recording its own file.
        val output = File(context.cacheDir, "voice_${System.currentTimeMillis()}.amr")
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB)
            mediaRecorder.setAudioSamplingRate(16000)
            mediaRecorder.setOutputFile(output.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: IOException) {
            e.printStackTrace()
            mediaRecorder.release()
            return
        } catch (e: RuntimeException) {
            e.printStackTrace()
            mediaRecorder.release()
            return
        }
        recorder = mediaRecorder
        file = output
        // elapsedRealtime is not moved by changes to the wall clock, so the elapsed time stays
        // correct.
        startedAt = SystemClock.elapsedRealtime()
        handler.post(tickRunnable)
    }

    /** Ends the recording and hands its file to the listener. */
    fun stop(context: Context) {
        val output = file
        if (release() && output != null) {
            listener?.onRecorded(output.absolutePath)
        }
    }

    /** Ends the recording and deletes its file. */
    fun cancel(context: Context) {
        val output = file
        if (release()) {
            output?.delete()
        }
    }

    /** Stops the recorder; true when one was recording. */
    private fun release(): Boolean {
        handler.removeCallbacks(tickRunnable)
        // When nothing is running there is no stop and no callback, and false tells stop and
        // cancel to do nothing.
        val current = recorder ?: return false
        recorder = null
        // The exception is caught so that release below always runs and the recorder is never left
        // held.
        try {
            current.stop()
        } catch (e: RuntimeException) {
            // A recording stopped at once holds no data.
            e.printStackTrace()
        }
        current.release()
        return true
    }

    private val tickRunnable: Runnable = object : Runnable {
        override fun run() {
            if (recorder == null) return
            // Gives exact and whole seconds: 2350 ms gives onTick(2.35, 2), because toInt drops
            // the fraction.
            val seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000.0
            listener?.onTick(seconds, seconds.toInt())
            // Reposts itself every 100 ms until release removes it or recorder is null.
            handler.postDelayed(this, 100)
        }
    }

    companion object {
        private var instance: AudioRecorder? = null

        @JvmStatic
        fun getInstance(): AudioRecorder {
            // Double-checked, so the lock is taken only while the instance is still missing.
            if (instance == null) {
                synchronized(AudioRecorder::class.java) {
                    if (instance == null) {
                        instance = AudioRecorder()
                    }
                }
            }
            return instance!!
        }
    }
}
