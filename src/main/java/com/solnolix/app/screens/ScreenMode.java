/*
 * Pairs each screen mode with one renderer instance, created once when the enum loads and returned
 * to every caller.
 */
package com.solnolix.app.screens;

public enum ScreenMode {
    BASIC(new BasicScreenRender()), SOLAR(new SolarScreenRender()), EXPERIMENTAL(new ExperimentalScreenRender());

    private final ScreenRender screenRender;

    ScreenMode(ScreenRender screenRender) {
        this.screenRender = screenRender;
    }

    public ScreenRender getScreenRender() {
        return screenRender;
    }
}
