package dev.gartenex.port;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

/**
 * A tier that overrides only the durability of another tier — it shares the original's speed,
 * attack damage, enchantability, repair ingredient and mining behavior.
 */
public record DurabilityTier(Tier original, int uses) implements Tier {

    /**
     * Only durability differs; every other getter delegates, so the original tier's values are
     * always read live.
     */
    @Override public int getUses() { return uses; }
    @Override public float getSpeed() { return original.getSpeed(); }
    @Override public float getAttackDamageBonus() { return original.getAttackDamageBonus(); }
    @Override public int getEnchantmentValue() { return original.getEnchantmentValue(); }
    @Override public Ingredient getRepairIngredient() { return original.getRepairIngredient(); }
    /**
     * Blocks in this tag drop nothing when mined at this tier, exactly as for the original.
     */
    @Override public TagKey<Block> getIncorrectBlocksForDrops() { return original.getIncorrectBlocksForDrops(); }
}
