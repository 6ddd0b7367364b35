package net.minecraft.world.level.material;

/** Stand-in for Minecraft's MapColor: only what Peldadex calls. Each colour is only an id here. */
public final class MapColor {
    public static final MapColor f_283748_ = new MapColor(1);
    public static final MapColor f_283750_ = new MapColor(2);
    public static final MapColor f_283772_ = new MapColor(3);
    public static final MapColor f_283869_ = new MapColor(4);
    public static final MapColor f_283909_ = new MapColor(5);
    public static final MapColor f_283930_ = new MapColor(6);

    /** The colour's id. */
    public final int id;

    private MapColor(int id) {
        this.id = id;
    }
}
