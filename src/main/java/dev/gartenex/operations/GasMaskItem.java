/*
 * Defines a leather-material helmet used as a gas mask, with its own armour texture and tooltip.
 * worn() lets other code test whether an entity has the registered mask item in its head slot.
 */
package dev.gartenex.operations;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class GasMaskItem extends ArmorItem
{
    public GasMaskItem()
    {
        super(ArmorMaterials.LEATHER, Type.HELMET, new Properties().stacksTo(1));
    }

    /** Whether the entity wears the gas mask on its head. */
    public static boolean worn(LivingEntity entity)
    {
        // Checks the registered mask item in the head slot. A mask held in a hand or stored
        // elsewhere does not count.
        return entity.getItemBySlot(EquipmentSlot.HEAD).is(OperationContent.MASK.get());
    }

    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type)
    {
        // The same texture is returned for every slot and layer type.
        return "gartenex:textures/models/armor/gas_mask.png";
    }

    @Override
    public void appendHoverText(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag)
    {
        lines.add(Component.translatable("tooltip.gartenex.gas_mask"));
    }
}
