/*
 * Replaces each operation of the audio wrapper with a method that throws
 * UnsupportedOperationException, so a test that passes this object to code under test finds out at
 * once which audio call that code makes. No field is declared and no state is kept. No call order
 * matters, and a setter followed by its matching getter never gives back a value, because the
 * getter throws too. The exception is unchecked, so it passes up through callers without any
 * throws clause.
 */
package com.amazon.dcp.framework;

import android.content.ComponentName;
import android.media.AudioManager;

public class MockAudioManager extends AudioManagerWrapper {

    /**
     * Volume changes are neither applied nor recorded; streamType, direction and flags are never
     * read.
     */
    public void adjustStreamVolume(int streamType, int direction, int flags) {
        throw new UnsupportedOperationException();
    }

    public void adjustVolume(int direction, int flags) {
        throw new UnsupportedOperationException();
    }

    public void adjustSuggestedStreamVolume(int direction, int suggestedStreamType, int flags) {
        throw new UnsupportedOperationException();
    }

    /**
     * Declared to return int yet has no return statement; this compiles because the throw ends
     * every path through the body, and the same holds for each value-returning method here.
     */
    public int getRingerMode() {
        throw new UnsupportedOperationException();
    }

    public int getStreamMaxVolume(int streamType) {
        throw new UnsupportedOperationException();
    }

    public int getStreamVolume(int streamType) {
        throw new UnsupportedOperationException();
    }

    /**
     * Nothing is stored, so a test cannot set a ringer mode here and read it back through
     * getRingerMode.
     */
    public void setRingerMode(int ringerMode) {
        throw new UnsupportedOperationException();
    }

    public void setStreamVolume(int streamType, int index, int flags) {
        throw new UnsupportedOperationException();
    }

    public void setStreamSolo(int streamType, boolean state) {
        throw new UnsupportedOperationException();
    }

    public void setStreamMute(int streamType, boolean state) {
        throw new UnsupportedOperationException();
    }

    public boolean shouldVibrate(int vibrateType) {
        throw new UnsupportedOperationException();
    }

    public int getVibrateSetting(int vibrateType) {
        throw new UnsupportedOperationException();
    }

    public void setVibrateSetting(int vibrateType, int vibrateSetting) {
        throw new UnsupportedOperationException();
    }
    
    public void setSpeakerphoneOn(boolean on) {
        throw new UnsupportedOperationException();
    }

    public boolean isSpeakerphoneOn() {
        throw new UnsupportedOperationException();
    }

    public boolean isBluetoothScoAvailableOffCall() {
        throw new UnsupportedOperationException();
    }

    public void startBluetoothSco() {
        throw new UnsupportedOperationException();
    }

    public void stopBluetoothSco() {
        throw new UnsupportedOperationException();
    }

    public void setBluetoothScoOn(boolean on) {
        throw new UnsupportedOperationException();
    }

    public boolean isBluetoothScoOn() {
        throw new UnsupportedOperationException();
    }

    public void setBluetoothA2dpOn(boolean on) {
        throw new UnsupportedOperationException();
    }

    public boolean isBluetoothA2dpOn() {
        throw new UnsupportedOperationException();
    }

    public void setWiredHeadsetOn(boolean on) {
        throw new UnsupportedOperationException();
    }

    public boolean isWiredHeadsetOn() {
        throw new UnsupportedOperationException();
    }

    public void setMicrophoneMute(boolean on) {
        throw new UnsupportedOperationException();
    }

    public boolean isMicrophoneMute() {
        throw new UnsupportedOperationException();
    }

    public void setMode(int mode) {
        throw new UnsupportedOperationException();
    }

    public int getMode() {
        throw new UnsupportedOperationException();
    }

    /**
     * setRouting and getRouting share no state; for example setRouting(mode, 1, 1) followed by
     * getRouting(mode) yields no 1, only a second exception.
     */
    public void setRouting(int mode, int routes, int mask) {
        throw new UnsupportedOperationException();
    }

    public int getRouting(int mode) {
        throw new UnsupportedOperationException();
    }

    public boolean isMusicActive() {
        throw new UnsupportedOperationException();
    }

    public void setParameters(String keyValuePairs) {
        throw new UnsupportedOperationException();
    }

    /**
     * Both parameter methods throw before keys or keyValuePairs is looked at, so null, empty and
     * well-formed strings all end the same way.
     */
    public String getParameters(String keys) {
        throw new UnsupportedOperationException();
    }

    public void playSoundEffect(int effectType) {
        throw new UnsupportedOperationException();
    }

    /**
     * Both playSoundEffect overloads throw, so whether a caller passes a volume makes no
     * difference to the outcome.
     */
    public void playSoundEffect(int effectType, float volume) {
        throw new UnsupportedOperationException();
    }

    public void loadSoundEffects() {
        throw new UnsupportedOperationException();
    }

    public void unloadSoundEffects() {
        throw new UnsupportedOperationException();
    }

    /**
     * The listener is never stored, so no focus-change callback can reach it, and
     * abandonAudioFocus has no registration to remove.
     */
    public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener l, int streamType, int durationHint) {
        throw new UnsupportedOperationException();
    }

    public int abandonAudioFocus(AudioManager.OnAudioFocusChangeListener l) {
        throw new UnsupportedOperationException();
    }

    /**
     * The receiver component is not recorded, so register and unregister calls need not be
     * balanced.
     */
    public void registerMediaButtonEventReceiver(ComponentName eventReceiver) {
        throw new UnsupportedOperationException();
    }

    public void unregisterMediaButtonEventReceiver(ComponentName eventReceiver) {
        throw new UnsupportedOperationException();
    }

}
