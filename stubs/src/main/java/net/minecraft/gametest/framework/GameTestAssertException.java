package net.minecraft.gametest.framework;

/** Stand-in for Minecraft's GameTestAssertException: a game test's failure. */
public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
