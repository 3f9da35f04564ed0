// Stand-in for Forge's KeyConflictContext; not the real Forge.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    GUI {
        @Override public boolean isActive() { return Minecraft.m_91087_().f_91080_ != null; }
    },
    IN_GAME {
        @Override public boolean isActive() { return !GUI.isActive(); }
    }
}
