/*
 * Holds the battery and running state of a projector or charger and advances it every server tick.
 * A charger burns stored fuel to add energy to its battery, while a projector draws energy
 * whenever active() holds and builds heat from absorbed hits until an overload puts it into
 * cooldown. Player interaction inserts or removes the battery, adds fuel or toggles the projector.
 * changed() pushes state to clients, and projectors register with ShieldSystem on load and
 * unregister on removal or chunk unload.
 */
package dev.gartenex.recon;

import dev.gartenex.settings.Settings;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PowerBlockEntity extends BlockEntity {
    private final boolean projector;
    /**
     * At most one battery; empty when the slot is free.
     */
    private ItemStack battery = ItemStack.f_41583_;
    /**
     * Ticks of charging left; each tick of charging uses one unit.
     */
    private int fuel;
    private int heat;
    private int cooldown;
    /**
     * Each hitHousing call removes 20, so four calls destroy a full block.
     */
    private int integrity = 80;
    /**
     * Ticks left of the hit flash, set to 6 by absorb and counted down in tick.
     */
    private int flash;
    private boolean enabled = true;

    public PowerBlockEntity(boolean projector, BlockPos pos, BlockState state) {
        super(projector ? ReconContent.PROJECTOR_BE.get() : ReconContent.CHARGER_BE.get(), pos, state);
        this.projector = projector;
    }

    public boolean isProjector() { return projector; }
    public int energy() { return BatteryItem.energy(battery); }
    /**
     * With no battery, reports the default capacity so the status message still has a value.
     */
    public int capacity() { return battery.m_41619_() ? BatteryItem.capacity() : BatteryItem.capacity(battery); }
    public int cooldown() { return cooldown; }
    public int flash() { return flash; }
    /**
     * Only a projector can be active, and only while switched on, out of cooldown and holding
     * energy.
     */
    public boolean active() { return projector && enabled && cooldown == 0 && energy() > 0; }
    public Direction facing() { return m_58900_().m_61143_(PowerBlock.FACING); }
    public Vec3 center() {
        // Three blocks out along the facing normal and one up, so a normal of (0,0,-1) adds
        // (0,0,-3) and then (0,1,0) to the position from m_82512_.
        return Vec3.m_82512_(f_58858_).m_82549_(Vec3.m_82528_(facing().m_122436_()).m_82490_(3)).m_82520_(0, 1, 0);
    }

    public void putBattery(ItemStack stack) {
        // Non-battery stacks, and light batteries offered to a projector, are ignored without
        // feedback.
        if (stack.m_41720_() instanceof BatteryItem && (!projector || BatteryItem.isHeavy(stack))) {
            battery = stack.m_255036_(1);
            changed();
        }
    }

    public void interact(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (held.m_41720_() instanceof BatteryItem) {
            // The two early returns skip the status message that the other branches end with.
            if (projector && !BatteryItem.isHeavy(held)) {
                player.m_5661_(Component.m_237115_("message.gartenex.heavy_battery"), true);
                return;
            }
            if (!battery.m_41619_()) {
                player.m_5661_(Component.m_237115_("message.gartenex.remove_battery"), true);
                return;
            }
            battery = held.m_255036_(1);
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            changed();
        } else if (!projector && (held.m_150930_(Items.f_42413_) || held.m_150930_(Items.f_42414_))) {
            // The cap is checked before adding, so fuel at 15000 accepts one more item and ends at
            // 16600.
            if (fuel >= 16_000) return;
            fuel += 1_600;
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            changed();
        } else if (held.m_41619_() && (!projector || player.m_6144_())) {
            if (!battery.m_41619_()) {
                ItemStack taken = battery;
                battery = ItemStack.f_41583_;
                // The battery is dropped when it cannot be added to the inventory.
                if (!player.m_36356_(taken)) player.m_36176_(taken, false);
                changed();
            }
        } else if (projector && held.m_41619_()) {
            enabled = !enabled;
            changed();
        }

        player.m_5661_(Component.m_237110_(projector
                ? "message.gartenex.projector_status" : "message.gartenex.charger_status",
                energy(), capacity(), projector ? (enabled ? "ON" : "OFF") : fuel), true);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, PowerBlockEntity be) {
        if (be.projector) {
            if (be.cooldown > 0) be.cooldown--;
            // Heat falls by one whenever m_46467_ is a multiple of 5.
            if (level.m_46467_() % 5 == 0 && be.heat > 0) be.heat--;
            if (be.active()) BatteryItem.consume(be.battery, Settings.rate(level, "shield energyusage"));
        } else if (be.fuel > 0 && !be.battery.m_41619_() && be.energy() < be.capacity()) {
            be.fuel--;
            BatteryItem.setEnergy(be.battery, be.energy() + Settings.rate(level, "energy chargerspeed"));
        }
        if (be.flash > 0) be.flash--;
        // Recomputed after this tick's changes, and the block state is only written when the value
        // differs.
        boolean lit = be.projector ? be.active()
                : be.fuel > 0 && !be.battery.m_41619_() && be.energy() < be.capacity();
        if (state.m_61143_(PowerBlock.ACTIVE) != lit)
            level.m_7731_(pos, state.m_61124_(PowerBlock.ACTIVE, lit), 3);
        // Clients are refreshed every 20 ticks; other ticks only mark the entity through m_6596_.
        if (level.m_46467_() % 20 == 0) be.changed();
        else be.m_6596_();
    }

    public void absorb() {
        // Hits cost nothing while inactive, so a projector in cooldown or switched off neither
        // pays energy nor heats.
        if (!active()) return;
        BatteryItem.consume(battery, Settings.integer(f_58857_, "shield hitcost"));
        heat += Settings.integer(f_58857_, "shield heatperhit");
        flash = 6;
        // With a heat per hit of 25, for example, the fourth hit from cold reaches 100, starts the
        // cooldown and resets heat to zero.
        if (heat >= 100) {
            cooldown = Settings.ticks(f_58857_, "shield cooldown");
            heat = 0;
        }
        changed();
    }

    public void hitHousing() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        integrity -= 20;
        if (integrity <= 0) f_58857_.m_46961_(f_58858_, true);
        else changed();
    }

    /**
     * Marks the entity and, when f_46443_ is false, sends a block update with flag 3 so clients
     * receive the new data.
     */
    private void changed() { m_6596_(); if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }

    public void dropContents() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            Containers.m_18992_(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5,
                    f_58858_.m_123343_() + 0.5, battery);
            // Clears the slot after dropping so a later save cannot keep the battery as well.
            battery = ItemStack.f_41583_;
        }
    }

    /**
     * Only projectors register, while removal and chunk unload unregister either kind.
     */
    @Override public void onLoad() { super.onLoad(); if (projector && f_58857_ != null) ShieldSystem.add(f_58857_, f_58858_); }
    @Override public void m_7651_() { if (f_58857_ != null) ShieldSystem.remove(f_58857_, f_58858_); super.m_7651_(); }
    @Override public void onChunkUnloaded() { if (f_58857_ != null) ShieldSystem.remove(f_58857_, f_58858_); super.onChunkUnloaded(); }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Battery", battery.m_41739_(new CompoundTag()));
        tag.m_128405_("Fuel", fuel);
        tag.m_128405_("Heat", heat);
        tag.m_128405_("Cooldown", cooldown);
        tag.m_128405_("Integrity", integrity);
        tag.m_128379_("Enabled", enabled);
        tag.m_128405_("Flash", flash);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        battery = ItemStack.m_41712_(tag.m_128469_("Battery"));
        // Fuel is clamped at zero; a missing Integrity reads as 80 and a missing Enabled as true,
        // matching the field defaults.
        fuel = Math.max(0, tag.m_128451_("Fuel"));
        heat = tag.m_128451_("Heat");
        cooldown = tag.m_128451_("Cooldown");
        integrity = tag.m_128441_("Integrity") ? tag.m_128451_("Integrity") : 80;
        enabled = !tag.m_128441_("Enabled") || tag.m_128471_("Enabled");
        flash = tag.m_128451_("Flash");
    }
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    /**
     * Expanded by 5 each way so it covers center(), which lies three blocks out and one up.
     */
    @Override public AABB getRenderBoundingBox() { return new AABB(f_58858_).m_82400_(5); }
    @Override public Packet m_58483_() { return getUpdatePacket(); }
}
