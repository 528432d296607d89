/*
 * A load callback for a battle track. When loading ends, it fetches the track through loadMusic
 * with a null callback, stores it in the owner's battleMusic, and starts it looping at the
 * constructor's volume. It checks only audibility, not other music. The stored track is what keeps
 * the ambience callback from starting.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.assets.AssetLoaderParameters.LoadedCallback;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

class MusicSetCallback implements LoadedCallback {
    final SoundManager owner;
    final String path;
    final float volume;

    MusicSetCallback(SoundManager owner, String path, float volume) {
        this.owner = owner;
        this.path = path;
        this.volume = volume;
    }

    @Override
    public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
        this.owner.battleMusic.set(this.owner.assets.loadMusic(this.path, null));
        Music music = this.owner.battleMusic.get();
        // Music turned off while the track loaded leaves it silent.
        if (music != null && this.owner.isMusicAudible()) {
            // start music
            music.setLooping(true);
            music.play();
            music.setVolume(this.volume);
        }
    }
}
