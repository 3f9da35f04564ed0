// Stand-in for Minecraft 1.20.1's Options: only what the mod calls; not the real game.
package net.minecraft.client;

/**
 * These bindings are fixed; the real options also load saved bindings from the options file.
 */
public class Options {
    public final KeyMapping f_92085_ = new KeyMapping("key.forward", 87, "key.categories.movement");
    public final KeyMapping f_92086_ = new KeyMapping("key.left", 65, "key.categories.movement");
    public final KeyMapping f_92087_ = new KeyMapping("key.back", 83, "key.categories.movement");
    public final KeyMapping f_92088_ = new KeyMapping("key.right", 68, "key.categories.movement");
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", 340, "key.categories.movement");
    public final KeyMapping f_92095_ = new KeyMapping("key.use", true, 1, "key.categories.gameplay");
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", true, 0, "key.categories.gameplay");
    public boolean f_92062_;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() { return cameraType; }

    public void m_92157_(CameraType type) { cameraType = type; }
}
