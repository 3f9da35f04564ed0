// Stand-in for Minecraft 1.20.1's MapColor: only what the mod calls; not the real game.
package net.minecraft.world.level.material;

public class MapColor {
    private static final MapColor[] BY_ID = new MapColor[64];

    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor f_283808_ = NONE;
    public static final MapColor SAND = new MapColor(2, 0xF7E9A3);
    public static final MapColor f_283761_ = SAND;
    public static final MapColor COLOR_ORANGE = new MapColor(15, 0xD87F33);
    public static final MapColor f_283750_ = COLOR_ORANGE;
    public static final MapColor COLOR_GRAY = new MapColor(21, 0x4C4C4C);
    public static final MapColor f_283818_ = COLOR_GRAY;
    public static final MapColor COLOR_GREEN = new MapColor(27, 0x667F33);
    public static final MapColor f_283784_ = COLOR_GREEN;

    private static final int[] SHADE = {180, 220, 255, 135};

    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
        BY_ID[id] = this;
    }

    /**
     * This stub sets only five colours, so other ids in range, such as 1, give NONE. An id outside
     * 0 to 63 also gives NONE here, where Minecraft's byId throws.
     */
    public static MapColor byId(int id) { MapColor c = id >= 0 && id < BY_ID.length ? BY_ID[id] : null; return c == null ? NONE : c; }

    /** Packed ids are colour id * 4 + shade; the result is ABGR for map textures (0 for no colour). */
    public int calculateRGBColor(int shade) {
        if (this == NONE) return 0;
        int m = SHADE[shade & 3];
        int r = (col >> 16 & 255) * m / 255, g = (col >> 8 & 255) * m / 255, b = (col & 255) * m / 255;
        return 0xFF000000 | b << 16 | g << 8 | r;
    }

    public static int getColorFromPackedId(int packed) { return byId(packed >> 2 & 63).calculateRGBColor(packed & 3); }
    public static int m_284315_(int packed) { return getColorFromPackedId(packed); }
}
