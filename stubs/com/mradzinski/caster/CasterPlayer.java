package com.mradzinski.caster;

/** Stand-in for Caster's player (see Caster): plays media on the connected cast device. */
public class CasterPlayer {
    private final StandInDevice device;

    CasterPlayer(StandInDevice device) {
        this.device = device;
    }

    public void loadMediaAndPlay(MediaData mediaData) {
        device.play(mediaData);
    }
}
