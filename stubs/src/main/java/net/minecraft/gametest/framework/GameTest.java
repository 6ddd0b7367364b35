package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for Minecraft's GameTest: only what Peldadex calls. Marks a game test method. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    /** The structure template the test runs in. */
    String m_177046_() default "";

    /** Ticks before the test times out. */
    int m_177042_() default 100;
}
