/*
 * Plays a looping alarm sound from the application's assets through a lazily created singleton
 * that holds one MediaPlayer at a time. play() builds a fresh player on every call, while stop()
 * halts and releases it and clears the field, so a later play() starts from scratch.
 */
package com.ixlevel.checkin.manager;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ixlevel.checkin.app.CheckInApplication;

public class AlarmSoundPlayer {

    private static AlarmSoundPlayer instance;
    private static Object lock = new Object();
    private CheckInApplication app = CheckInApplication.getInstance();
    private MediaPlayer player;

    private AlarmSoundPlayer() {
    }

    /**
     * The null check runs once outside the lock to skip locking on the common path, and again
     * inside it so a thread that waited on the lock does not build a second instance.
     */
    public static AlarmSoundPlayer getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AlarmSoundPlayer();
                }
            }
        }
        return instance;
    }

    public void play() {
        player = new MediaPlayer();
        try {
            AssetFileDescriptor fd = app.getAssets().openFd("alarm_sound.mp3");
            // openFd returns a region inside a larger file, so the offset and length are passed
            // along to play just the sound.
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setVolume(1, 1);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(true);
            // prepare() is synchronous and has to finish before start() can begin playback.
            player.prepare();
            player.start();
        } catch (Exception e) {
            // Any failure while opening, preparing or starting releases the player. A later stop()
            // catches the errors its own calls may then raise.
            player.release();
        }
    }

    /**
     * stop and release are wrapped separately so a failing stop still lets release run. The field
     * is nulled so a repeat call does nothing.
     */
    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
        }
    }
}
