// Stand-in for Minecraft 1.20.1's ChatComponent: only what the mod calls; not the real game.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.GuiMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class ChatComponent {
    private static final int MAX_MESSAGES = 100;
    private final Minecraft minecraft;
    public final List<GuiMessage> f_93760_ = new ArrayList<>();
    public final List<GuiMessage.Line> f_93761_ = new ArrayList<>();

    public ChatComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_93785_(Component message) {
        int time = minecraft != null && minecraft.f_91065_ != null ? minecraft.f_91065_.getGuiTicks() : 0;
        int width = (int) Math.floor(m_93813_() / m_93815_());
        List<FormattedCharSequence> lines = ComponentRenderUtils.m_94005_(message,
                width, minecraft != null ? minecraft.f_91062_ : null);
        for (int i = 0; i < lines.size(); i++) {
            f_93761_.add(0, new GuiMessage.Line(time, lines.get(i), null, i == lines.size() - 1));
        }
        while (f_93761_.size() > MAX_MESSAGES) f_93761_.remove(f_93761_.size() - 1);
        f_93760_.add(0, new GuiMessage(time, message, null));
        while (f_93760_.size() > MAX_MESSAGES) f_93760_.remove(f_93760_.size() - 1);
    }

    /**
     * Width and scale are fixed here; the real chat derives both from the player's chat settings.
     */
    public int m_93813_() { return 320; }

    public double m_93815_() { return 1.0D; }
}
