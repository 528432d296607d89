/*
 * A load callback for an ambience track. Once the asset manager reports the file loaded, it
 * fetches the track, stores it in the owner's ambienceMusic, and starts it looping at the volume
 * captured at construction. Playback starts only if the owner reports music as audible and no
 * battle track is held, so battle music keeps priority.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.assets.AssetLoaderParameters.LoadedCallback;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

class MusicHandleCallback implements LoadedCallback {
    final SoundManager owner;
    final String path;
    final float volume;

    MusicHandleCallback(SoundManager owner, String path, float volume) {
        this.owner = owner;
        this.path = path;
        this.volume = volume;
    }

    @Override
    public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
        // Passing null means the call only returns the loaded track and queues nothing new.
        this.owner.ambienceMusic.set(this.owner.assets.loadMusic(this.path, null));
        Music music = this.owner.ambienceMusic.get();
        // Music turned off, or battle music started, while the track loaded leaves it silent.
        if (music != null && this.owner.isMusicAudible() && this.owner.battleMusic.get() == null) {
            // start music
            music.setLooping(true);
            music.play();
            music.setVolume(this.volume);
        }
    }
}
