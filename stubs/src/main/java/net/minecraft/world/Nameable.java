// Stand-in for Minecraft 1.20.1's Nameable: only what the mod calls; not the real game.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface Nameable {
    Component m_7755_();
}
