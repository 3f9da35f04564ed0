// Stand-in for Minecraft 1.20.1's Item (with Forge's item hooks): only what the mod calls; not the real game.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    private final Item craftingRemainingItem;
    private final Rarity rarity;
    private final Set<TagKey<Item>> tags = new HashSet<>();
    private Object renderProperties;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.rarity = properties.rarity;
        // Called on every side in this stub; Forge calls it only on the client.
        initializeClient(ext -> renderProperties = ext);
    }

    static Item of(ItemLike like) {
        if (like == null) return Items.f_41852_;
        if (like instanceof Item item) return item;
        if (like instanceof Block block) return BY_BLOCK.getOrDefault(block, Items.f_41852_);
        return Items.f_41852_;
    }

    public Item m_5456_() { return this; }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    // Item tags as bound by the host's tag loading.
    private static final Map<TagKey<Item>, List<Item>> TAG_MEMBERS = new HashMap<>();

    public static void bindTag(TagKey<Item> tag, Collection<Item> members) {
        List<Item> old = TAG_MEMBERS.put(tag, List.copyOf(members));
        if (old != null) for (Item item : old) item.tags.remove(tag);
        for (Item item : members) item.tags.add(tag);
    }

    public static List<Item> tagMembers(TagKey<Item> tag) { return TAG_MEMBERS.getOrDefault(tag, List.of()); }

    public boolean isIn(TagKey<Item> tag) { return tags.contains(tag); }

    public int m_41459_() { return maxStackSize; }
    public int m_41462_() { return maxDamage; }
    public Item m_41469_() { return craftingRemainingItem; }
    public boolean m_41470_() { return craftingRemainingItem != null; }

    public int getMaxStackSize(ItemStack stack) { return m_41459_(); }
    public int getMaxDamage(ItemStack stack) { return m_41462_(); }
    public boolean isDamageable(ItemStack stack) { return getMaxDamage(stack) > 0; }
    public int getDamage(ItemStack stack) { return stack.m_41783_() == null ? 0 : Math.max(0, stack.m_41783_().m_128451_("Damage")); }
    public void setDamage(ItemStack stack, int damage) { stack.m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    public boolean hasCraftingRemainingItem(ItemStack stack) { return m_41470_(); }
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return hasCraftingRemainingItem(stack) && m_41469_() != null ? new ItemStack(m_41469_()) : ItemStack.f_41583_;
    }
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) { return amount; }
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged || !ItemStack.m_41728_(oldStack, newStack);
    }
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { return null; }
    /** Attribute amounts this item adds while in the given slot. */
    public Map<Attribute, Double> getDefaultAttributeModifiers(EquipmentSlot slot) { return Map.of(); }
    public boolean m_6832_(ItemStack stack, ItemStack repair) { return isValidRepairItem(stack, repair); }
    public boolean isValidRepairItem(ItemStack stack, ItemStack repair) { return false; }

    public String m_5524_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    public String getDescriptionId() { return m_5524_(); }
    public String m_5671_(ItemStack stack) { return m_5524_(); }
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }

    public ItemStack m_7968_() { return new ItemStack(this); }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return use(level, player, hand); }
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Unlike the game, edible items are not eaten: this always passes, and the use duration
        // and animation below stay 0 and NONE.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public InteractionResult m_6225_(UseOnContext context) { return useOn(context); }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { return finishUsingItem(stack, level, entity); }
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return stack; }

    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remaining) { releaseUsing(stack, level, entity, remaining); }
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remaining) {}

    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) { onUseTick(level, entity, stack, remaining); }
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remaining) {}

    public int m_8105_(ItemStack stack) { return getUseDuration(stack); }
    public int getUseDuration(ItemStack stack) { return 0; }

    public UseAnim m_6164_(ItemStack stack) { return getUseAnimation(stack); }
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }

    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) { appendHoverText(stack, level, lines, flag); }
    public void appendHoverText(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {}

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { inventoryTick(stack, level, entity, slot, selected); }
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return hurtEnemy(stack, target, attacker); }
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return interactLivingEntity(stack, player, target, hand);
    }
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public float m_8102_(ItemStack stack, BlockState state) { return getDestroySpeed(stack, state); }
    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }

    public boolean m_142522_(ItemStack stack) { return isBarVisible(stack); }
    public boolean isBarVisible(ItemStack stack) { return stack.m_41768_(); }

    public int m_142158_(ItemStack stack) { return getBarWidth(stack); }
    public int getBarWidth(ItemStack stack) {
        int max = stack.m_41776_();
        return max <= 0 ? 13 : Math.round(13.0F - stack.m_41773_() * 13.0F / max);
    }

    public int m_142159_(ItemStack stack) { return getBarColor(stack); }
    public int getBarColor(ItemStack stack) {
        int max = stack.m_41776_();
        float left = max <= 0 ? 1.0F : Math.max(0.0F, (max - (float) stack.m_41773_()) / max);
        // Full durability is green, none is red, passing through yellow.
        int red = (int) (255 * Math.min(1.0F, 2.0F * (1.0F - left)));
        int green = (int) (255 * Math.min(1.0F, 2.0F * left));
        return red << 16 | green << 8;
    }

    public boolean m_142095_() { return true; }

    public boolean m_142207_(ItemStack stack, Slot slot, ClickAction action, Player player) { return false; }

    public void m_7836_(ItemStack stack, Level level, Player player) {}

    protected static BlockHitResult m_41435_(Level level, Player player, ClipContext.Fluid fluid) {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(Vec3.m_82498_(player.m_146909_(), player.m_146908_()).m_82490_(5.0));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, fluid, player));
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Item craftingRemainingItem;
        Rarity rarity = Rarity.COMMON;
        boolean isFireResistant;

        public Properties m_41487_(int size) {
            if (maxDamage > 0) throw new IllegalStateException("Unable to have damage AND stack.");
            maxStackSize = size;
            return this;
        }
        public Properties stacksTo(int size) { return m_41487_(size); }

        public Properties m_41503_(int damage) {
            maxDamage = damage;
            maxStackSize = 1;
            return this;
        }
        public Properties durability(int damage) { return m_41503_(damage); }

        /**
         * The flag is never copied into the item, so it has no effect here; in the game such items
         * are not destroyed by fire or lava.
         */
        public Properties m_41486_() { isFireResistant = true; return this; }
    }
}
