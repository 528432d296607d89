/*
 * Lets one input processor watch every key, touch, mouse and scroll event without being able to
 * consume it, while the processors given to the constructor handle events as an ordinary
 * InputMultiplexer. Each override calls the delegate first and returns only the multiplexer's
 * answer.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

/**
 * Input multiplexer that first forwards every event to a delegate
 * processor, ignoring its result, and then to the multiplexed processors.
 */
public class MultiInputProcessor extends InputMultiplexer {

    /**
     * Must be non-null: every override calls it without a check.
     */
    private InputProcessor delegate;
    
    public MultiInputProcessor(InputProcessor delegate, InputProcessor... processors) {
        // The other processors go to the multiplexer in the given order, which decides which of
        // them sees an event first and can stop it.
        super(processors);
        this.delegate = delegate;
    }
    
    @Override
    public boolean keyDown(int keycode) {
        this.delegate.keyDown(keycode);
        // The delegate's return value is dropped, so it sees every key even when a multiplexed
        // processor consumes it, and it cannot keep the key from reaching them.
        return super.keyDown(keycode);
    }

    @Override
    public boolean keyUp(int keycode) {
        this.delegate.keyUp(keycode);
        return super.keyUp(keycode);
    }

    @Override
    public boolean keyTyped(char character) {
        this.delegate.keyTyped(character);
        return super.keyTyped(character);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        this.delegate.touchDown(screenX, screenY, pointer, button);
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        this.delegate.touchUp(screenX, screenY, pointer, button);
        return super.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        this.delegate.touchDragged(screenX, screenY, pointer);
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        this.delegate.mouseMoved(screenX, screenY);
        return super.mouseMoved(screenX, screenY);
    }

    @Override
    public boolean scrolled(int amount) {
        this.delegate.scrolled(amount);
        return super.scrolled(amount);
    }
    
}
