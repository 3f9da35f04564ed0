/*
 * A thrown grenade projectile that carries its kind in synced data and, on the server, ends in a
 * single burst. Molotov and gas grenades burst on any hit or at 120 ticks of age. Other kinds
 * bounce and burst when their fuse runs out. burst hands off to flash, frag or
 * TacticalField.spawn, then removes the grenade.
 */
package dev.gartenex.tactical;

import dev.gartenex.operations.CombatEffects;
import dev.gartenex.settings.Settings;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class TacticalGrenade extends ThrowableItemProjectile {
    private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.m_135353_(
            TacticalGrenade.class, EntityDataSerializers.f_135028_);

    /**
     * Server-side countdown in ticks; molotov and gas never use it.
     */
    private int fuse = 30;

    public TacticalGrenade(EntityType<? extends TacticalGrenade> type, Level level) {
        super(type, level);
    }

    public TacticalGrenade(Level level, LivingEntity thrower, GrenadeKind kind) {
        super(TacticalContent.GRENADE.get(), thrower, level);
        f_19804_.m_135381_(KIND, kind.ordinal());
        // The shown item is tagged as primed so it can be drawn differently from the item in hand.
        ItemStack rendered = kind.item().m_7968_();
        rendered.m_41784_().m_128379_("GrenadePrimed", true);
        m_37446_(rendered);
        // Flash uses 24 ticks, frag reads its fuse from settings, and every other kind keeps 30.
        fuse = kind == GrenadeKind.FLASH ? 24
                : kind == GrenadeKind.FRAG ? Settings.ticks(level, "explosions grenade fuse") : 30;
    }

    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(KIND, 0);
    }

    public GrenadeKind kind() {
        return GrenadeKind.from(f_19804_.m_135370_(KIND));
    }

    protected Item m_7881_() {
        return kind().item();
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    public void m_8119_() {
        super.m_8119_();
        // Bursting is server-only and skipped once the grenade is removed.
        if (m_9236_().f_46443_ || m_213877_()) return;
        if (kind() == GrenadeKind.MOLOTOV || kind() == GrenadeKind.GAS) {
            if (f_19797_ >= 120) burst();
        } else if (--fuse <= 0) burst();
    }

    protected void m_5790_(EntityHitResult hit) {
        // Fused kinds bounce back off entities at a fifth of their speed, reversed.
        if (kind() == GrenadeKind.MOLOTOV || kind() == GrenadeKind.GAS) burst();
        else m_20256_(m_20184_().m_82490_(-.2));
    }

    protected void m_8060_(BlockHitResult hit) {
        if (kind() == GrenadeKind.MOLOTOV || kind() == GrenadeKind.GAS) burst();
        else {
            Vec3 velocity = m_20184_();
            Vec3 normal = Vec3.m_82528_(hit.m_82434_().m_122436_());
            // Reflects the velocity across the face normal, then keeps 28%. Example: falling at
            // (0,-1,0) onto a top face with normal (0,1,0), the dot product is -1, the reflection
            // is (0,1,0), and the new velocity is (0,0.28,0).
            m_20256_(velocity.m_82546_(normal.m_82490_(2 * velocity.m_82526_(normal)))
                    .m_82490_(.28));
            // Nudges the grenade 0.06 out of the face so the next tick does not start inside the
            // block.
            m_146884_(hit.m_82450_().m_82549_(normal.m_82490_(.06)));
        }
    }

    private void burst() {
        // The removal check keeps two hits in one tick from bursting twice.
        if (m_9236_().f_46443_ || m_213877_()) return;
        if (kind() == GrenadeKind.FLASH) BlastEffects.flash(this);
        else if (kind() == GrenadeKind.FRAG) CombatEffects.frag(this);
        else TacticalField.spawn(m_9236_(), m_20182_(), kind(), m_19749_());
        m_146870_();
    }

    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Kind", kind().ordinal());
        tag.m_128405_("Fuse", fuse);
    }

    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_19804_.m_135381_(KIND, GrenadeKind.from(tag.m_128451_("Kind")).ordinal());
        // The fuse is restored so a saved grenade resumes its countdown.
        fuse = tag.m_128451_("Fuse");
    }
}
