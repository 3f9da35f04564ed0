// Stand-in for Minecraft 1.20.1's Camera: only what the mod calls; not the real game.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;

    public Vec3 m_90583_() { return position; }
    public Vec3 getPosition() { return m_90583_(); }

    public void setPosition(Vec3 position) { this.position = position; }
}
