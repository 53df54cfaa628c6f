/*
 * Plays one audio source at a time through a single shared MediaPlayer and reports a
 * once-per-second countdown of the remaining seconds to one listener. play resets and prepares the
 * player, starts it, and begins the countdown on the main-thread Handler. tick reschedules itself
 * until the count drops below zero. stop and onCompletion both cancel pending ticks, and
 * onCompletion also tells the listener.
 */
package com.ixlevel.checkin.utils

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import java.io.IOException

/**
 * MediaPlayer
 */
class AudioPlayer private constructor() : MediaPlayer.OnCompletionListener {

    private val player = MediaPlayer()

    private val handler = Handler(Looper.getMainLooper())
    private var listener: PlaybackListener? = null
    private var remainingSeconds = 0

    fun play(source: String) {
        try {
            player.apply {
                setOnCompletionListener(this@AudioPlayer)
                // reset puts the player back into its idle state, which setDataSource requires
                // when the player was used before.
                reset()
            }.also {
                //设置音频文件路径
                it.setDataSource(source)
                it.prepare()
                if (!it.isPlaying) {
                    it.start()
                    /** 毫秒值 */
                    remainingSeconds = it.duration / 1000
                    // Cancels any countdown left over from an earlier play, so two tick chains
                    // never post at once.
                    handler.removeCallbacks(tickRunnable)
                    // The first tick fires at once. A 5500 ms track gives 5, then 4 and so on down
                    // to 0, one second apart.
                    tick()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun setListener(listener: PlaybackListener) {
        this.listener = listener
    }

    interface PlaybackListener {
        fun onTick(seconds: Int)
        fun onComplete()
    }

    private fun tick() {
        val seconds = remainingSeconds
        if (seconds >= 0) {
            listener?.onTick(seconds)
            remainingSeconds--
            // Continue ticking despite the state of playback.
            handler.postDelayed(tickRunnable, 1000)
        }
    }

    private val tickRunnable = Runnable {
        tick()
    }

    fun stop() {
        if (player.isPlaying) {
            player.apply {
                stop()
                prepareAsync()
            }
            handler.removeCallbacks(tickRunnable)
        }
    }

    override fun onCompletion(mp: MediaPlayer?) {
        handler.removeCallbacks(tickRunnable)
        listener?.onComplete()
    }

    companion object {
        private var instance: AudioPlayer? = null
        fun getInstance(): AudioPlayer {
            if (instance == null) {
                synchronized(AudioPlayer::class.java) {
                    if (instance == null) {
                        instance =
                            AudioPlayer()
                    }
                }
            }
            return instance!!
        }
    }
}
