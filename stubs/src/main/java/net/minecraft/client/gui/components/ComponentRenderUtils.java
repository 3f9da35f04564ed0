// Stand-in for Minecraft 1.20.1's ComponentRenderUtils: only what the mod calls; not the real game.
package net.minecraft.client.gui.components;

import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class ComponentRenderUtils {
    private ComponentRenderUtils() {
    }

    public static List<FormattedCharSequence> m_94005_(FormattedText text, int maxWidth, Font font) {
        return (font != null ? font : new Font()).m_92923_(text, maxWidth);
    }
}
