/*
 * Projectile for thrown knives and spears, carrying a copy of the thrown stack. Hitting an entity
 * deals damage from the settings, may spend poison, then rebounds. Hitting a block embeds it,
 * costs one durability outside creative, and anchors it to that block; the server tick makes it
 * fall once the block has no collision. Players collect it when it is embedded or grounded, and it
 * is removed past 2400 ticks of age.
 */
package dev.gartenex.expansion;

import dev.gartenex.settings.CombatRules;
import dev.gartenex.settings.Settings;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** Thrown knife or spear; it sticks in blocks and falls again once its block is gone. */
public final class ThrownWeapon extends ThrowableItemProjectile {
    /**
     * creative records whether the thrower was in creative mode; such throws cost no durability
     * and only creative players can collect them.
     */
    private boolean embedded, creative;
    private BlockPos anchor;

    public ThrownWeapon(EntityType<? extends ThrownWeapon> type, Level level) { super(type, level); }

    public ThrownWeapon(Level level, Player owner, ItemStack stack, boolean spear) {
        super(ExpansionContent.THROWN.get(), owner, level);
        m_37446_(stack.m_255036_(1));
        creative = owner.m_150110_().f_35937_;
    }

    @Override protected Item m_7881_() { return ExpansionContent.THROWING_KNIFE.get(); }
    public boolean spear() { return m_7846_().m_150930_(ExpansionContent.SPEAR.get()); }

    @Override public void m_8119_() {
        // An embedded weapon whose anchor is missing or no longer collides gets gravity back and a
        // small downward push.
        if (!m_9236_().f_46443_ && embedded && (anchor == null
                || m_9236_().m_8055_(anchor).m_60812_(m_9236_(), anchor).m_83281_())) {
            embedded = false;
            m_20242_(false);
            m_20334_(0, -.08, 0);
        }
        // While embedded, projectile motion is skipped; the level still advances the age, so the
        // despawn timer runs.
        if (embedded) { m_6075_(); } else super.m_8119_();
        if (!m_9236_().f_46443_ && f_19797_ > 2400) m_146870_();
    }

    @Override protected void m_5790_(EntityHitResult result) {
        if (m_9236_().f_46443_ || embedded) return;
        // Damage needs CombatRules to let the owner hit the target; the amount comes from the
        // spear or knife setting.
        boolean damaged = CombatRules.canHit(m_19749_(), result.m_82443_()) && result.m_82443_().m_6469_(m_269291_()
                .m_269390_(this, m_19749_()), (float)Settings.number(m_9236_(), spear() ? "damage thrownspear" : "damage thrownknife"));
        // Poison only lands when the hit did damage.
        if (damaged && result.m_82443_() instanceof LivingEntity target)
            ThrowingWeaponItem.poison(m_7846_(), target);
        // The weapon rebounds at 12% of its speed in reverse, whether or not it dealt damage.
        m_20256_(m_20184_().m_82490_(-.12));
    }

    @Override protected void m_8060_(BlockHitResult result) {
        if (m_9236_().f_46443_) return;
        embedded = true;
        anchor = result.m_82425_().m_7949_();
        // Moved 0.03 out along the hit face so it rests just outside the surface.
        m_146884_(result.m_82450_().m_82549_(Vec3.m_82528_(result.m_82434_().m_122436_()).m_82490_(.03)));
        m_20242_(true);
        m_20256_(Vec3.f_82478_);
        ItemStack fallback = m_7846_().m_41777_();
        // Creative throws keep the copy undamaged; otherwise the copy takes one damage, and the
        // projectile is removed if that breaks it.
        if (creative || !fallback.m_220157_(1, f_19796_, null)) m_37446_(fallback); else m_146870_();
    }

    @Override public void m_6123_(Player player) {
        // Pickup waits past 10 ticks of age and needs it embedded or on the ground. A non-creative
        // throw goes only when the copy fits into the inventory, while a creative throw just
        // vanishes when a creative player touches it.
        if (m_9236_().f_46443_ || f_19797_ <= 10 || !embedded && !m_20096_()) return;
        if (creative) { if (player.m_150110_().f_35937_) m_146870_(); }
        else if (player.m_36356_(m_7846_().m_41777_())) m_146870_();
    }

    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Embedded", embedded); tag.m_128379_("Creative", creative);
        if (anchor != null) tag.m_128356_("Anchor", anchor.m_121878_());
        // Age is stored so the despawn timer continues after a reload.
        tag.m_128405_("Age", f_19797_);
    }

    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        embedded = tag.m_128471_("Embedded"); creative = tag.m_128471_("Creative");
        anchor = tag.m_128441_("Anchor") ? BlockPos.m_122022_(tag.m_128454_("Anchor")) : null;
        f_19797_ = tag.m_128451_("Age");
        m_20242_(embedded);
    }

    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
