/*
 * Makes and checks single-stack key items tied to a lock by a UUID stored under "LockId" in the
 * stack's tag. bound() creates a tied key, matches() tests a stack against a lock id, blank()
 * reports a key with no id, and the tooltip uses blank() to pick its lines.
 */
package dev.gartenex.support;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class KeyItem extends Item {
    public KeyItem() { super(new Properties().m_41487_(1)); }

    public static ItemStack bound(UUID id) {
        ItemStack stack = new ItemStack(SupportContent.KEY.get());
        stack.m_41784_().m_128362_("LockId", id);
        return stack;
    }

    /**
     * All four checks must hold: the stack is the registered key, it has a tag, the tag has a
     * UUID, and that UUID equals id; a blank key never matches.
     */
    public static boolean matches(ItemStack stack, UUID id) {
        return stack.m_150930_(SupportContent.KEY.get()) && stack.m_41782_()
                && stack.m_41783_().m_128403_("LockId")
                && stack.m_41783_().m_128342_("LockId").equals(id);
    }

    public static boolean blank(ItemStack stack) {
        return stack.m_150930_(SupportContent.KEY.get())
                && (!stack.m_41782_() || !stack.m_41783_().m_128403_("LockId"));
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_(blank(stack) ? "tooltip.gartenex.key_blank"
                : "tooltip.gartenex.key_bound").m_130940_(ChatFormatting.GRAY));
        if (!blank(stack)) {
            // Short form of the bound lock id
            lines.add(Component.m_237113_(stack.m_41783_().m_128342_("LockId").toString().substring(0, 8))
                    .m_130940_(ChatFormatting.GOLD));
        }
    }
}
