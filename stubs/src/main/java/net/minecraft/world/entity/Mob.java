// Stand-in for Minecraft 1.20.1's Mob: only what the mod calls; not the real game.
package net.minecraft.world.entity;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private final NonNullList<ItemStack> handItems = NonNullList.m_122780_(2, ItemStack.f_41583_);
    private final NonNullList<ItemStack> armorItems = NonNullList.m_122780_(4, ItemStack.f_41583_);
    private boolean persistenceRequired;
    private boolean noAi;
    private boolean leftHanded;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_(); }
    @Override protected AttributeSupplier fallbackAttributes() { return m_21552_().m_22265_(); }

    public void m_21530_() { persistenceRequired = true; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public boolean m_6785_(double distanceSqr) { return true; }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // The game's Mob also handles leads and spawn eggs before calling mobInteract; this stub
        // goes straight from the alive check to m_6071_.
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }

    /**
     * Returns a copy, where the game returns the live armor list.
     */
    @Override public Iterable<ItemStack> m_6168_() { return List.copyOf(armorItems); }
    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.getType() == EquipmentSlot.Type.HAND ? handItems.get(slot.getIndex()) : armorItems.get(slot.getIndex());
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.getType() == EquipmentSlot.Type.HAND) handItems.set(slot.getIndex(), stack); else armorItems.set(slot.getIndex(), stack);
    }
    @Override public HumanoidArm m_5737_() { return leftHanded ? HumanoidArm.LEFT : HumanoidArm.RIGHT; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saves booleans and per-slot Equipment_ keys, not the game's HandItems and ArmorItems
        // lists.
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("NoAI", noAi);
        tag.m_128379_("LeftHanded", leftHanded);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_()) tag.m_128365_("Equipment_" + slot.name(), stack.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
        leftHanded = tag.m_128471_("LeftHanded");
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (tag.m_128441_("Equipment_" + slot.name())) m_8061_(slot, ItemStack.m_41712_(tag.m_128469_("Equipment_" + slot.name())));
    }
}
