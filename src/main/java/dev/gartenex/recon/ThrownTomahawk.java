package dev.gartenex.recon;

import dev.gartenex.ModItems;
import dev.gartenex.settings.Settings;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The tomahawk in flight. It carries the thrown stack, including its
 * enchantments and durability, embeds where it hits and can be picked up
 * again. An embedded tomahawk falls once nothing holds it in place.
 */
public final class ThrownTomahawk extends ThrowableItemProjectile {
    private boolean embedded;
    private boolean creative;

    public ThrownTomahawk(EntityType<? extends ThrownTomahawk> type, Level level) {
        super(type, level);
    }

    public ThrownTomahawk(Level level, Player thrower, ItemStack carried) {
        super(ReconContent.TOMAHAWK_ENTITY.get(), thrower, level);
        // Only one item rides along, whatever the count of the thrown stack.
        this.m_37446_(carried.m_255036_(1));
        // Creative throws never wear out and only creative players collect them.
        this.creative = thrower.m_150110_().f_35937_;
    }

    @Override protected Item m_7881_() { return ModItems.TOMAHAWK.get(); }

    @Override public void m_8119_() {
        // Server only. The support check runs every tick, so a tomahawk that has landed drops as
        // soon as its holder goes away.
        if (!m_9236_().f_46443_ && embedded && !supported()) {
            // Nothing holds it any more: let it fall.
            embedded = false;
            m_20242_(false);
            // Turning gravity back on and giving a small downward push starts the fall at once
            // instead of one tick later.
            m_20334_(0, -0.08d, 0);
        }
        if (!embedded) {
            super.m_8119_();
        } else {
            // Embedded stays put; only the base entity tick runs.
            m_6075_();
            // The embedded path skips the projectile tick, so there is no movement and no hit
            // tests; the level still advances the age.
        }
        // Despawn after two minutes so uncollected tomahawks do not pile up.
        if (!m_9236_().f_46443_ && f_19797_ > 2400) m_146870_();
    }

    @Override protected void m_5790_(EntityHitResult hit) {
        // Once embedded it deals no more hits, so each flight damages at most one target.
        if (m_9236_().f_46443_ || embedded) return;
        // Configured damage plus the enchantment bonus against the target's mob type.
        float damage = (float) Settings.number(m_9236_(), "damage throwntomahawk")
    + (hit.m_82443_() instanceof net.minecraft.world.entity.LivingEntity living
        ? net.minecraft.world.item.enchantment.EnchantmentHelper.m_44833_(this.m_7846_(), living.m_6336_())
        : 0);
        // The tomahawk is the direct source and the thrower the causing entity, so kills are
        // credited to the thrower.
        hit.m_82443_().m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), damage);
        land(hit.m_82450_());
        wear();
    }

    @Override protected void m_8060_(BlockHitResult hit) {
        if (m_9236_().f_46443_) return;
        // Pushed 0.1 blocks out along the hit face's normal so it rests just outside the block; a
        // hit on a top face lands 0.1 above it.
        land(hit.m_82450_().m_82549_(Vec3.m_82528_(hit.m_82434_().m_122436_()).m_82490_(0.1d)));
        wear();
    }

    /** Held by any block collision or a live entity (not an item or projectile) touching its slightly grown box. */
    public boolean supported() {
        // The box grows by 0.18 on every side, so a neighbouring block face or entity within that
        // gap counts as support.
        var grown = m_20191_().m_82400_(0.18d);
        // Any block collision in the grown box is enough support.
        if (!m_9236_().m_45756_(this, grown)) return true;
        return !m_9236_().m_6249_(this, grown, e -> e.m_6084_()
            && !(e instanceof ItemEntity) && !(e instanceof Projectile)).isEmpty();
    }

    /** One point of durability off the carried tomahawk; it is gone when it breaks. */
    private void wear() {
        // Works on a copy and writes it back. The hurt call rolls Unbreaking with the entity's
        // random and returns true once the item breaks.
        ItemStack carried = this.m_7846_().m_41777_();
        // Creative never wears the item out.
        if (creative || !carried.m_220157_(1, f_19796_, null)) {
            m_37446_(carried);
        } else {
            m_146870_();
        }
    }

    private void land(Vec3 at) {
        // Zero velocity and no gravity keep it in place; from here the tick takes the embedded
        // path.
        embedded = true;
        m_146884_(at);
        m_20256_(Vec3.f_82478_);
        m_20242_(true);
    }

    /**
     * Picked up by touch once it has been embedded and is at least 15 ticks old.
     */
    @Override public void m_6123_(Player player) {
        // The 15-tick minimum counts from the throw, not from landing. The removed check stops a
        // second player from collecting the same tomahawk.
        if (m_9236_().f_46443_ || !embedded || f_19797_ < 15 || m_213877_()) return;
        if (creative) {
            // A creative throw is only cleared by a creative player and gives nothing back.
            if (player.m_150110_().f_35937_) this.m_146870_();
            return;
        }
        ItemStack back = m_7846_().m_41777_();
        // It is only discarded when the inventory took the item; otherwise it stays embedded.
        if (player.m_36356_(back)) this.m_146870_();
    }

    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Embedded", embedded);
        tag.m_128379_("Creative", creative);
        // The age is saved so the despawn and pickup timers carry on after a reload.
        tag.m_128405_("Age", f_19797_);
    }

    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        embedded = tag.m_128471_("Embedded");
        creative = tag.m_128471_("Creative");
        f_19797_ = tag.m_128451_("Age");
        if (embedded) m_20242_(true);
    }

    @Override public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() {
        // A modded entity needs the Forge spawn packet to show up on clients.
        return net.minecraftforge.network.NetworkHooks.getEntitySpawningPacket(this);
    }
}
