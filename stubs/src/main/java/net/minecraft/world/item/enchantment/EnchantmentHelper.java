// Stand-in for Minecraft 1.20.1's EnchantmentHelper: only what the mod calls; not the real game.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    // No enchantments exist in this host, so no stack carries a damage bonus.
    public static float m_44833_(ItemStack stack, MobType type) { return 0.0F; }
}
