/*
 * Item that, used on the top face of a block, spawns a training target for a negative kind and a
 * turret for any other kind. It consumes one item unless m_150110_().f_35937_ is set.
 */
package dev.gartenex.expansion;

import dev.gartenex.settings.DeviceLedger;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

public final class DeployableItem extends Item {
    private final int kind;

    public DeployableItem(int kind) {
        super(new Properties().m_41487_(1));
        this.kind = kind;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext c) {
        Player p = c.m_43723_();
        if (p == null || c.m_43719_() != Direction.UP) return InteractionResult.PASS;
        Entity e = kind < 0 ? new TrainingTarget(ExpansionContent.TARGET.get(), c.m_43725_()) : new TurretEntity(ExpansionContent.TURRET.get(), c.m_43725_());
        Vec3 a = c.m_43720_();
        // The entity is centred on the click's x and z, one block above the clicked block, and
        // targets are turned 180 degrees from the player's facing.
        e.m_6034_(a.f_82479_, c.m_8083_().m_123342_() + 1D, a.f_82481_);
        e.m_146922_(p.m_146908_() + (kind < 0 ? 180F : 0F));
        // Returns FAIL when m_45756_ rejects the entity's box grown by 0.03.
        if (!c.m_43725_().m_45756_(e, e.m_20191_().m_82406_(0.03D))) return InteractionResult.FAIL;
        if (!c.m_43725_().f_46443_) {
            if (e instanceof TrainingTarget target) target.owner(p);
            if (e instanceof TurretEntity turret) {
                // Checked after the entity is built, so a denied player gets FAIL and nothing is
                // spawned or consumed.
                if (!DeviceLedger.allowed(p, "turrets")) return InteractionResult.FAIL;
                turret.initialize(p, kind, c.m_43722_());
            }
            c.m_43725_().m_7967_(e);
            if (!p.m_150110_().f_35937_) c.m_43722_().m_41774_(1);
        }
        return InteractionResult.m_19078_(c.m_43725_().f_46443_);
    }
}
