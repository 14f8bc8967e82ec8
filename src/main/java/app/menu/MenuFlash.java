package app.menu;

/**
 * GameScreen builds one when it is itself built and keeps no reference to it; nothing else uses
 * it, so it holds no state.
 */
public final class MenuFlash {
}
