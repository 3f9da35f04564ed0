// Stand-in for Minecraft 1.20.1's Player: only what the mod calls; not the real game.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = createItemCooldowns();
    private final GameProfile gameProfile;
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    private final List<Message> displayedMessages = new ArrayList<>();
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    private HumanoidArm mainArm = HumanoidArm.RIGHT;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        // A profile without an id keeps the entity's own UUID; the game derives an offline-player
        // UUID from the name instead.
        if (profile.getId() != null) setUUID(profile.getId());
        this.f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
        this.f_36096_ = f_36095_;
        moveTo(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    protected ItemCooldowns createItemCooldowns() { return new ItemCooldowns(); }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22279_, 0.1).add(Attributes.f_22283_).m_22268_(Attributes.ATTACK_DAMAGE, 1.0);
    }
    @Override protected AttributeSupplier fallbackAttributes() { return createAttributes().m_22265_(); }

    @Override protected void m_8097_() { super.m_8097_(); }

    // ---- ticking ----
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (f_36096_ != f_36095_ && f_36096_ != null && !m_9236_().f_46443_ && !f_36096_.m_6875_(this)) closeContainer();
        cooldowns.m_41518_();
        if (!m_9236_().f_46443_) foodData.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void aiStep() {
        inventory.tick();
        super.aiStep();
        if (!m_9236_().f_46443_ && m_6084_() && !m_5833_())
            for (var other : m_9236_().m_6249_(this, m_20191_().m_82377_(1.0, 0.5, 1.0), e -> !e.m_213877_())) other.m_6123_(this);
    }

    /** A melee hit through the hurt pipeline; a hit living target is handed to the held item's hurtEnemy. */
    public void closeContainer() {
        if (f_36096_ != null && f_36096_ != f_36095_) f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    // ---- identity ----
    public GameProfile m_36316_() { return gameProfile; }
    @Override public String m_6302_() { return gameProfile.getName(); }
    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }
    public Inventory m_150109_() { return inventory; }
    public Inventory getInventory() { return m_150109_(); }
    public Abilities m_150110_() { return abilities; }
    public Abilities getAbilities() { return m_150110_(); }
    public FoodData m_36324_() { return foodData; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public ItemCooldowns getCooldowns() { return m_36335_(); }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    // ---- body ----
    @Override protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return pose == Pose.CROUCHING ? 1.27F : pose == Pose.SWIMMING || pose == Pose.FALL_FLYING || pose == Pose.SPIN_ATTACK ? 0.4F : 1.62F;
    }
    @Override public EntityDimensions getDimensions(Pose pose) {
        // Only crouching is resized here; the game also gives swimming, fall flying and spin
        // attack a 0.6 by 0.6 box and sleeping 0.2 by 0.2.
        return pose == Pose.CROUCHING ? EntityDimensions.scalable(0.6F, 1.5F) : super.getDimensions(pose);
    }
    @Override public HumanoidArm m_5737_() { return mainArm; }

    @Override public Iterable<ItemStack> m_6168_() { return inventory.armor; }
    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.getSelected();
        if (slot == EquipmentSlot.OFFHAND) return inventory.offhand.get(0);
        return inventory.armor.get(slot.getIndex());
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.m_6836_(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.offhand.set(0, stack);
        else inventory.armor.set(slot.getIndex(), stack);
    }

    // ---- damage ----
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        if (abilities.invulnerable && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
        // Unlike the game's Player, the amount is not scaled by difficulty and zero damage is not
        // turned away here.
        return super.m_6469_(source, amount);
    }

    /** Each worn armor piece takes a quarter of the damage, at least 1. */
    @Override
    protected void hurtArmor(DamageSource source, float amount) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            ItemStack stack = m_6844_(slot);
            // Zero or negative amounts still cost each piece 1 point, fire never spares
            // fire-resistant items, and the break callback is empty, all unlike the game.
            if (stack.m_41720_() instanceof ArmorItem) stack.m_41622_(Math.max(1, (int) (amount / 4.0F)), this, p -> {});
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Drops everything whatever the keepInventory rule, which the game checks first.
        if (!m_9236_().f_46443_) inventory.dropAll();
    }

    public boolean m_7099_(Player other) {
        var team = m_5647_();
        var otherTeam = other.m_5647_();
        if (team == null) return true;
        return !team.m_83536_(otherTeam) || team.isAllowFriendlyFire();
    }

    // ---- items ----
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }
    public boolean addItem(ItemStack stack) { return m_36356_(stack); }

    public ItemEntity m_36176_(ItemStack stack, boolean dropAround) { return drop(stack, dropAround, false); }
    public ItemEntity drop(ItemStack stack, boolean dropAround) { return m_36176_(stack, dropAround); }
    /**
     * includeThrowerName is ignored here, where the game records the thrower.
     */
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        if (m_9236_().f_46443_) { m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND); return null; }
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), getEyeY() - 0.3, m_20189_(), stack);
        item.setPickUpDelay(40);
        var random = m_217043_();
        if (dropAround) {
            float speed = random.m_188501_() * 0.5F;
            float angle = random.m_188501_() * (float) (Math.PI * 2);
            item.m_20334_(-Math.sin(angle) * speed, 0.2, Math.cos(angle) * speed);
        } else {
            // Thrown straight along the look direction; the game adds a small random spread.
            Vec3 look = Vec3.m_82498_(m_146909_(), m_146908_());
            item.m_20256_(look.m_82490_(0.3).m_82520_(0, 0.1, 0));
        }
        m_9236_().m_7967_(item);
        return item;
    }

    /**
     * Adventure-mode place tags are not consulted here as they are in the game.
     */
    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) { return abilities.mayBuild; }
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) { return m_36204_(pos, face, stack); }
    public boolean m_36326_() { return abilities.mayBuild; }

    public void m_36399_(float exhaustion) {
        if (!abilities.invulnerable && !m_9236_().f_46443_) foodData.addExhaustion(exhaustion);
    }

    // ---- stats, recipes, messages, sounds ----
    public void m_36246_(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }
    public int m_7281_(Collection<Recipe<?>> recipes) { return 0; }

    /**
     * Messages are kept for getDisplayedMessages; the game's base Player drops them.
     */
    public void m_5661_(Component message, boolean actionBar) { displayedMessages.add(new Message(message, actionBar)); }
    public void displayClientMessage(Component message, boolean actionBar) { m_5661_(message, actionBar); }
    public List<Message> getDisplayedMessages() { return displayedMessages; }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {}

    // ---- saving ----
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_()) tag.m_128365_("Inventory_" + i, stack.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        for (int i = 0; i < inventory.m_6643_(); i++)
            if (tag.m_128441_("Inventory_" + i)) inventory.m_6836_(i, ItemStack.m_41712_(tag.m_128469_("Inventory_" + i)));
    }

    public record Message(Component text, boolean actionBar) {}
}
