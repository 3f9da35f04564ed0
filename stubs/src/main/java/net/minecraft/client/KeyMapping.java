// Stand-in for Minecraft 1.20.1's KeyMapping (with Forge's extra constructor): only what the mod calls; not the real game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private final String name;
    private final String category;
    private final boolean mouse;
    private int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this(name, false, key, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this(name, false, key, category);
    }

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, String category) {
        this(name, false, key, category);
    }

    KeyMapping(String name, boolean mouse, int key, String category) {
        this.name = name;
        this.mouse = mouse;
        this.key = key;
        this.category = category;
    }

    public String getName() { return name; }

    public boolean m_90857_() { return down; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /**
     * Each change from up to down adds one press for the consuming check above to return; the real
     * class only sets the held state here and counts presses elsewhere.
     */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    public Component m_90863_() {
        if (mouse) {
            return Component.m_237115_(key == 0 ? "key.mouse.left" : key == 1 ? "key.mouse.right" : "key.mouse.middle");
        }
        if (key == 32) return Component.m_237115_("key.keyboard.space");
        if (key == 340) return Component.m_237115_("key.keyboard.left.shift");
        if (key > 32 && key < 127) return Component.m_237113_(String.valueOf((char) key));
        return Component.m_237115_("key.keyboard.unknown");
    }
}
