package net.minecraft.world;

/** Stand-in for Minecraft's DifficultyInstance: the difficulty in effect at a place. Here only the level's difficulty. */
public class DifficultyInstance {
    private final Difficulty difficulty;

    public DifficultyInstance(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    /** The level's difficulty. */
    public Difficulty getDifficulty() {
        return difficulty;
    }
}
