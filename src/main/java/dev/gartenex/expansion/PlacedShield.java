/*
 * Entity for a shield set down in the world, carrying one shield item, its owner's UUID and team
 * name. Its face is a flat rectangle turned to its yaw, which segments can hit through
 * intersection. Each absorbed hit costs the shield one durability point until it breaks. It turns
 * back into the item when its support goes or an allowed player sneak-hits it, and it moves into
 * the inventory when an allowed player picks it up.
 */
package dev.gartenex.expansion;

import dev.gartenex.settings.DeviceLedger;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class PlacedShield extends Entity {
    private ItemStack shield = ItemStack.f_41583_;
    private UUID owner;
    private String team = "";

    public PlacedShield(EntityType<? extends PlacedShield> type, Level level) { super(type, level); }

    @Override protected void m_8097_() {}

    public void initialize(Player player, ItemStack stack) {
        shield = stack.m_255036_(1);
        owner = player.m_20148_();
        team = player.m_5647_() == null ? "" : player.m_5647_().m_5758_();
    }

    /**
     * Returns where the segment crosses the plane from the front: signed distances a=2 and b=-1
     * give the point two thirds along. Hits from behind, near-parallel segments and points outside
     * the 1.05-wide face spanning 0.05 to 1.85 up return null.
     */
    public Vec3 intersection(Vec3 from, Vec3 to, boolean precise) {
        Vec3 normal = Vec3.m_82498_(0, m_146908_());
        double a = from.m_82546_(m_20182_()).m_82526_(normal), b = to.m_82546_(m_20182_()).m_82526_(normal);
        if (a <= 0 || b > 0 || Math.abs(a - b) < .0001) return null;
        Vec3 point = from.m_165921_(to, a / (a - b)), local = point.m_82546_(m_20182_());
        double sideways = local.m_82526_(new Vec3(normal.f_82481_, 0, -normal.f_82479_));
        if (Math.abs(sideways) > .525 || local.f_82480_ < .05 || local.f_82480_ > 1.85) return null;
        // Precise shots pass through a small opening near the top of the shield.
        if (precise && Math.abs(sideways) < .28 && Math.abs(local.f_82480_ - 1.5) < .13) return null;
        return point;
    }

    /**
     * True means the hit was stopped. Unbreakable shields always stop it; otherwise each hit adds
     * one damage, and the hit that reaches max damage removes the entity and is not stopped.
     */
    public boolean absorb() {
        if (!shield.m_41763_()) return true;
        shield.m_41721_(shield.m_41773_() + 1);
        if (shield.m_41773_() < shield.m_41776_()) return true;
        m_146870_();
        return false;
    }

    @Override public boolean m_6087_() { return !m_213877_(); }
    @Override public boolean m_271807_() { return false; }

    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Pickup needs sneaking with an empty hand, and either DeviceLedger permission or the same
        // non-empty team; the entity goes only if the shield fit into the inventory.
        if (!player.m_6144_() || !player.m_21120_(hand).m_41619_()
                || !DeviceLedger.canTake(player, owner) && (team.isEmpty()
                || player.m_5647_() == null || !team.equals(player.m_5647_().m_5758_())))
            return InteractionResult.PASS;
        if (!m_9236_().f_46443_ && player.m_36356_(shield.m_41777_())) m_146870_();
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    @Override public void m_8119_() {
        super.m_8119_();
        // With no collision shape in the block below, the shield drops as an item on the server.
        if (!m_9236_().f_46443_ && m_9236_().m_8055_(m_20183_().m_7495_())
                .m_60812_(m_9236_(), m_20183_().m_7495_()).m_83281_()) {
            m_19983_(shield);
            m_146870_();
        }
    }

    @Override public boolean m_6469_(DamageSource source, float amount) {
        // Only a sneaking player whom DeviceLedger lets take it can knock it down. Team membership
        // alone is not enough here, and all other damage is ignored.
        if (!m_9236_().f_46443_ && source.m_7639_() instanceof Player player
                && player.m_6144_() && DeviceLedger.canTake(player, owner)) {
            m_19983_(shield);
            m_146870_();
            return true;
        }
        return false;
    }

    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Shield", shield.m_41739_(new CompoundTag()));
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128359_("Team", team);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        shield = ItemStack.m_41712_(tag.m_128469_("Shield"));
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        team = tag.m_128461_("Team");
    }

    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
