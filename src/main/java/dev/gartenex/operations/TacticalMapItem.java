/*
 * A single-stack item bound to map saved data through an integer id kept under the stack's map
 * tag. When a server player with a team uses it, it first binds a new map centred on the player if
 * the stack has no id, then asks MapServer to open that map. A player without a team gets a
 * message and nothing else happens. While the item is selected, each server inventory tick updates
 * its map data through the MapItem instance Items.f_42573_.
 */
package dev.gartenex.operations;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class TacticalMapItem extends Item {
    public TacticalMapItem() {
        super(new Item.Properties().m_41487_(1));
    }

    public static int id(ItemStack stack) {
        Integer id = MapItem.m_151131_(stack);
        // -1 stands for "no map", so callers test id >= 0 to mean bound.
        return id == null ? -1 : id;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player instanceof ServerPlayer serverPlayer) {
            // A team is required. Without one the player is shown a message and the use ends here.
            if (serverPlayer.m_5647_() == null) {
                player.m_5661_(Component.m_237115_("message.gartenex.map_team"), true);
                return InteractionResultHolder.m_19100_(stack);
            }
            // Bind a fresh map centred on the player the first time it is used.
            if (id(stack) < 0) {
                // The player's X and Z are truncated to int for the map centre. The new stack is
                // used only to read its map id, which is copied into this stack below.
                ItemStack map = MapItem.m_42886_(level, (int) player.m_20185_(), (int) player.m_20189_(), (byte) 1, false, false);
                stack.m_41784_().m_128405_("map", id(map));
            }
            MapServer.open(serverPlayer, id(stack), null);
        }
        // Client-side use reaches only this line; the result depends on the side flag.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Runs only on the server, only while this stack is the selected one, and only when its
        // holder is a ServerPlayer.
        if (!level.f_46443_ && selected && entity instanceof ServerPlayer player) {
            MapItemSavedData data = MapItem.m_42853_(stack, level);
            if (data != null)
                ((MapItem) Items.f_42573_).m_42893_(level, player, data);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.gartenex.team_map"));
        // Unbound maps show only the generic line; bound ones add the id as "#" followed by the
        // number.
        if (id(stack) >= 0)
            lines.add(Component.m_237113_("#" + id(stack)));
    }
}
