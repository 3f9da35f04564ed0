/*
 * Takes over right-clicks on doors, at high priority on the Forge event bus. A click is left alone
 * unless the door has a lock or the player holds a lock item or crowbar. Otherwise the event is
 * cancelled with a success result, and the server decides. An unlocked door is pried by a crowbar,
 * or else gets a new lock and the installer gets a bound key. A locked door takes owner key
 * copying, key toggling or removal, and crowbar prying; anything else gets a locked message.
 */
package dev.gartenex.support;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gartenex")
public final class DoorLocks
{
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void interact(PlayerInteractEvent.RightClickBlock e)
    {
        var p = e.getEntity();
        var level = e.getLevel();
        // Normalised to the lower half so clicks on either half find the same lock.
        var pos = DoorLockEntity.base(level, e.getPos());
        if (p.m_5833_() || !(level.m_8055_(pos).m_60734_() instanceof DoorBlock)) return;
        var stack = e.getItemStack();
        var lock = DoorLockEntity.at(level, pos);
        if (lock == null && !stack.m_150930_(SupportContent.LOCK.get())
                && !(stack.m_41720_() instanceof CrowbarItem))
            return;
        // Cancelled on both sides, before the permission checks, so even a refused click does not
        // run the vanilla door interaction.
        e.setCanceled(true);
        e.setCancellationResult(InteractionResult.SUCCESS);
        if (level.f_46443_ || !(level.m_7966_(p, pos) && p.m_36204_(pos, e.getFace(), stack))) return;
        // A crowbar on an unlocked door is counted by CrowbarItem's own attempt map.
        if (lock == null && stack.m_41720_() instanceof CrowbarItem) {
            CrowbarItem.pry(level, p, pos, e.getHand());
            return;
        }

        if (lock == null) {
            var created = new DoorLockEntity(SupportContent.LOCK_ENTITY.get(), level);
            created.attach(pos, p);
            level.m_7967_(created);
            var key = KeyItem.bound(created.m_20148_());
            // If the bound key does not fit in the inventory, it is dropped.
            if (!p.m_36356_(key)) p.m_36176_(key, false);
            // The lock item is used up except when the ability flag read here is set.
            if (!p.m_150110_().f_35937_) stack.m_41774_(1);
            p.m_5661_(Component.m_237115_("hud.gartenex.lock_installed"), true);
            return;
        }

        // Checked before matches, so only the lock's owner can write this lock's UUID into a blank
        // key.
        if (KeyItem.blank(stack) && lock.owned(p)) {
            stack.m_41784_().m_128362_("LockId", lock.m_20148_());
            p.m_5661_(Component.m_237115_("hud.gartenex.key_copied"), true);
        } else if (KeyItem.matches(stack, lock.m_20148_())) {
            // Sneaking with a matching key takes the lock off and drops the lock item; otherwise
            // the key toggles the door.
            if (p.m_6144_()) { lock.m_19998_(SupportContent.LOCK.get()); lock.m_146870_(); }
            else lock.toggle(p);
        } else if (stack.m_41720_() instanceof CrowbarItem) {
            CrowbarItem.pry(level, p, pos, e.getHand());
        } else {
            p.m_5661_(Component.m_237115_("hud.gartenex.locked"), true);
        }
    }

    private DoorLocks() {}
}
