// Stand-in for the phone's Nokia UI API (com.nokia.mid.sound.Sound), which no registry serves.
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;

/**
 * Plays WAV data through the JDK's javax.sound.sampled. Where the machine has no audio line, play
 * throws.
 */
public class Sound {
    private final byte[] data;
    private int gain = 255;

    /**
     * This stub ignores format and always reads data as sampled audio such as WAV, whereas Nokia's
     * Sound also plays FORMAT_TONE data.
     */
    public Sound(byte[] data, int format) {
        this.data = data;
    }

    /** gain runs from 0 (silent) to 255 (loudest). */
    public void setGain(int gain) {
        this.gain = Math.max(0, Math.min(255, gain));
    }

    /** Plays the clip loops times. */
    public void play(int loops) throws Exception {
        Clip clip = AudioSystem.getClip();
        clip.open(AudioSystem.getAudioInputStream(new ByteArrayInputStream(data)));
        if (clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
            FloatControl control = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
            float db = gain == 0 ? control.getMinimum() : (float) (20 * Math.log10(gain / 255.0));
            control.setValue(Math.max(control.getMinimum(), db));
        }
        clip.loop(loops - 1);
    }
}
