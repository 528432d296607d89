/*
 * Plays a clip taken from an entity's view and keeps the action running for a set number of clip
 * durations. A setup method picks the clip, looks up its name for the requested AnimationType and
 * stores its length in milliseconds. Update then starts playback once and counts time down loop by
 * loop, so setup must run before the first update.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.dc.effects.AnimationClip;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.effects.CompositeView;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;
import com.prirevik.greedforglory.dc.effects.SingleAnimation;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.Entity;

/**
 * Plays an animation on a game object's view for a given number of loops.
 */
public class AnimateAction extends GameAction<Entity> {
    private static final String LOG_TAG = AnimateAction.class.toString();
    /**
     * Starts at 0, so the first update drives it negative and at once uses up one loop.
     */
    private int timeLeft;

    private int loopsLeft;
    private String animationName;
    private AnimationType animationState;
    /**
     * Clip length in milliseconds, e.g. a 0.75 s clip gives 750.
     */
    private int duration;
    private boolean animationStarted;
    private AnimationClip animation;

    public AnimateAction() {
        super(null);
    }

    @Override
    public void reset() {
        super.reset();

        timeLeft = 0;
        duration = 0;
        animation = null;
        animationName = null;
    }

    /**
     * A single-clip view uses its own clip and a composite view uses its first sprite, picking
     * nothing when the view has no sprites. A target that isn't a GameObject gets no clip assigned
     * here, only a logged error.
     */
    protected void setupAnimation(Entity obj, AnimationType animationState, int loopCount) {
        target = obj;
        this.animationState = animationState;
        this.loopsLeft = loopCount;
        animationStarted = false;

        if (target instanceof GameObject) {
            ParticleLayer layer = ((GameObject)target).getView();

            if (layer instanceof SingleAnimation) {
                animation = ((SingleAnimation)layer).getClip();
                animationName = animation.data.getAnimationName(animationState);
                duration = (int)(animation.data.getDuration(animationName) * 1000f);
            } else if (layer instanceof CompositeView)
            {
                if (layer instanceof CompositeView) {
                    Array<AnimationClip> sprites = ((CompositeView)layer).getSprites();
                    if (sprites.size > 0) {
                        animation = sprites.get(0);
                        animationName = animation.data.getAnimationName(animationState);
                        duration = (int)(animation.data.getDuration(animationName) * 1000f);
                    }
                }
            }
        }

        else {
            GdxLog.error(LOG_TAG, "Using AnimateAction on an IGameObject that is not a GameObject. This action will run instantly");
        }

    }

    /**
     * Works only with composite views; an index at or past the sprite count leaves the clip fields
     * unchanged.
     */
    protected void setupAnimationAt(Entity target2, AnimationType stateArrave, int numberTimes, int index) {
        target = target2;
        animationState = stateArrave;
        this.loopsLeft = numberTimes;
        this.animationStarted = false;

        if (target instanceof GameObject) {
            ParticleLayer layer = ((GameObject)target).getView();

            if (layer instanceof CompositeView) {
                Array<AnimationClip> sprites = ((CompositeView)layer).getSprites();
                if (sprites.size > index) {
                    animation = sprites.get(index);
                    animationName = animation.data.getAnimationName(stateArrave);
                    duration = (int)(1000f * animation.data.getDuration(animationName));
                }
            }
        } else {
            GdxLog.error(LOG_TAG, "Using AnimateAction on an IGameObject that is not a GameObject. This action will run instantly");
        }
    }

    @Override
    public void update(long deltaTimeMS) {
        timeLeft -= deltaTimeMS;

        if (animation != null && !animationStarted) {
            // Looping is requested unless exactly one loop was asked for.
            animation.play(animationName, loopsLeft != 1);
            animationStarted = true;
        }

        // With loopCount 1, duration 500 and 16 ms frames, the first update gives -16, so
        // loopsLeft becomes 0 and timeLeft 484. About 31 frames later it is again at most 0, and
        // finish receives the overshoot.
        if (timeLeft <= 0) {
            if (loopsLeft == 0) {
                finish(-timeLeft);
            } else {
                loopsLeft--;
                timeLeft += duration;
            }
        }

    }

    public AnimationType getAnimationState() {
        return animationState;
    }

    public void setLoops(int numberTimes) {
        loopsLeft = numberTimes;
    }

}
