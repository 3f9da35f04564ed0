/*
 * Armor item built on a CamoMaterial that can carry a bandolier, with its state kept on the stack
 * through BandolierData. Whether a bandolier is attached decides the crafting remainder, how
 * damage is handled, whether use opens BandolierMenu and which tooltip lines appear. On the
 * client, both armor-model hooks hand off to CamoArmorModel.prepare. getArmorTexture builds a base
 * path from the material name and slot, and may swap in a PatchTextures texture.
 */
package dev.gartenex.item;

import dev.gartenex.client.CamoArmorModel;
import dev.gartenex.client.PatchTextures;
import dev.gartenex.update.BandolierData;
import dev.gartenex.update.BandolierMenu;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

public final class CamoArmorItem extends ArmorItem {
    /**
     * Typed as CamoMaterial so that isReinforced and baseTexture can read the record's reinforced
     * flag and name.
     */
    private final CamoMaterial camo;

    public CamoArmorItem(CamoMaterial material, Type type) {
        // The choice of Properties is fixed at construction: reinforced materials get Properties
        // after m_41486_, and standard ones get plain Properties.
        super(material, type, material.reinforced() ? new Item.Properties().m_41486_() : new Item.Properties());
        this.camo = material;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Both hooks pass the stack, slot and original model to the same CamoArmorModel.prepare,
        // so generic and humanoid rendering share one path.
        consumer.accept(new IClientItemExtensions() {
            @Override
            public Model getGenericArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                return CamoArmorModel.prepare(stack, slot, original);
            }

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                return CamoArmorModel.prepare(stack, slot, original);
            }
        });
    }

    public boolean isReinforced() {
        return camo.reinforced();
    }

    @Override
    public boolean hasCraftingRemainingItem(ItemStack stack) {
        // A remainder is reported only while a bandolier is attached, so crafting with a bare
        // piece leaves nothing behind.
        return BandolierData.attached(stack);
    }

    @Override
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        // The remainder is whatever BandolierData.detach returns for the stack; with nothing
        // attached it is ItemStack.f_41583_.
        return BandolierData.attached(stack) ? BandolierData.detach(stack) : ItemStack.f_41583_;
    }

    @Override
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T wearer, Consumer<T> onBroken) {
        // Without a bandolier, or on a level whose f_46443_ is set, the requested amount is
        // returned for the caller to apply. Otherwise damage is applied here and 0 is returned.
        if (!BandolierData.attached(stack) || wearer.m_9236_().f_46443_) return amount;
        // For wearers that are not a ServerPlayer, null is passed on to m_220157_.
        ServerPlayer player = wearer instanceof ServerPlayer sp ? sp : null;
        // When m_220157_ reports a break, the shell and the item are both read from the stack
        // before it is shrunk and reset.
        if (stack.m_220157_(amount, wearer.m_217043_(), player)) {
            ItemStack shell = BandolierData.detach(stack);
            Item item = stack.m_41720_();
            onBroken.accept(wearer);
            stack.m_41774_(1);
            stack.m_41721_(0);
            // Players get the item's stat counted, and the shell goes into the inventory or, if
            // m_36356_ fails, is passed to m_36176_. Other wearers drop it through m_19983_.
            if (wearer instanceof Player p) {
                p.m_36246_(Stats.f_12983_.m_12902_(item));
                if (!p.m_36356_(shell)) p.m_36176_(shell, false);
            } else {
                wearer.m_19983_(shell);
            }
        }
        return 0;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only when m_6144_ holds and a bandolier is attached is the default armor use replaced.
        if (player.m_6144_() && BandolierData.attached(stack)) {
            // 40 is the offhand slot index in the player inventory
            if (player instanceof ServerPlayer sp) BandolierMenu.open(sp, hand == InteractionHand.MAIN_HAND ? player.m_150109_().f_35977_ : 40);
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        return super.m_7203_(level, player, hand);
    }

    public String baseTexture() {
        // Example: material "desert" on a LEGS slot gives
        // "gartenex:textures/models/armor/desert_layer_2.png"; every other slot uses layer_1.
        return "gartenex:textures/models/armor/" + camo.name() + "_layer_" + (m_40402_() == EquipmentSlot.LEGS ? 2 : 1) + ".png";
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        String base = baseTexture();
        // The patch texture is asked for only when the entity's level has f_46443_ set and
        // CamoArmorModel.required(stack) holds; otherwise the base path is used.
        return entity.m_9236_().f_46443_ && CamoArmorModel.required(stack) ? PatchTextures.texture(stack, base) : base;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag advanced) {
        if (BandolierData.attached(stack)) {
            // Shows occupied slots out of BandolierData.SLOTS in gold, followed by two hint lines.
            lines.add(Component.m_237110_("tooltip.gartenex.bandolier", BandolierData.occupied(stack), BandolierData.SLOTS).m_130940_(ChatFormatting.GOLD));
            lines.add(Component.m_237115_("tooltip.gartenex.bandolier_worn").m_130940_(ChatFormatting.GRAY));
            lines.add(Component.m_237115_("tooltip.gartenex.bandolier_detach").m_130940_(ChatFormatting.DARK_GRAY));
        }
        // isReinforced picks both the key and the color; reinforced pieces add two more lines
        // below.
        lines.add(Component.m_237115_(isReinforced() ? "tooltip.gartenex.reinforced" : "tooltip.gartenex.standard")
                .m_130940_(isReinforced() ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        if (isReinforced()) {
            lines.add(Component.m_237115_("tooltip.gartenex.full_set").m_130940_(ChatFormatting.GREEN));
            lines.add(Component.m_237115_("tooltip.gartenex.mix_patterns").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
