// Stand-in for Minecraft 1.20.1's ArmorItem: only what the mod calls; not the real game.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    protected final Type type;
    protected final ArmorMaterial material;
    private final int defense;
    private final float toughness;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.maxDamage == 0 ? properties.m_41503_(material.m_266425_(type)) : properties);
        this.material = material;
        this.type = type;
        this.defense = material.m_7366_(type);
        this.toughness = material.m_6651_();
    }

    public EquipmentSlot m_40402_() { return type.m_266308_(); }

    @Override public Map<Attribute, Double> getDefaultAttributeModifiers(EquipmentSlot slot) {
        if (slot != m_40402_()) return Map.of();
        // Unlike the game, the third entry is always added, even when the material's value is
        // zero; the game adds that entry only when the value is above zero.
        return Map.of(Attributes.ARMOR, (double) defense, Attributes.ARMOR_TOUGHNESS, (double) toughness, Attributes.f_22278_, (double) material.m_6649_());
    }
    @Override public boolean isValidRepairItem(ItemStack stack, ItemStack repair) { return material.m_6230_().test(repair); }

    /** Puts the held piece on, handing back what was worn there. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        ItemStack worn = player.m_6844_(m_40402_());
        // Unlike the game, a worn piece with the binding curse is still swapped off, and no
        // item-use statistic is awarded.
        if (ItemStack.m_41728_(held, worn)) return InteractionResultHolder.m_19100_(held);
        player.m_8061_(m_40402_(), held.m_41777_());
        return InteractionResultHolder.m_19092_(worn.m_41777_(), level.f_46443_);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"),
        BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        public EquipmentSlot m_266308_() { return slot; }
        public String m_266355_() { return name; }
    }
}
