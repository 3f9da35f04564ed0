/*
 * Stores the single map placed on a board together with the name of the team that placed it. That
 * team name decides who may read, take or replace the map. Changes are saved and pushed to clients
 * through the block update packet. A server tick sends the board's map to nearby readers once a
 * second.
 */
package dev.gartenex.operations;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class MapBoardEntity extends BlockEntity
{
    private ItemStack map = ItemStack.EMPTY;
    /**
     * An empty team means the board is unclaimed. canRead is then false for everyone, so an empty
     * board can't be taken from.
     */
    private String team = "";

    public MapBoardEntity(BlockPos pos, BlockState state)
    {
        super(OperationContent.BOARD_TILE.get(), pos, state);
    }

    public int mapId()
    {
        return TacticalMapItem.id(map);
    }

    public String team()
    {
        return team;
    }

    public boolean canRead(ServerPlayer player)
    {
        return !team.isEmpty() && team.equals(MapServer.team(player));
    }

    public boolean put(ServerPlayer player, ItemStack stack)
    {
        // Rejects anything that is not a map with a set id, and any player without a team. It also
        // rejects players of another team while the board is claimed. An unclaimed board accepts
        // any team.
        if (!stack.is(OperationContent.MAP.get()) || TacticalMapItem.id(stack) < 0
                || MapServer.team(player).isEmpty() || (!team.isEmpty() && !canRead(player)))
            return false;
        ItemStack old = map;
        // Only one copy goes on the board. Creative players keep their stack, and any map that was
        // already there goes back to the inserting player or is dropped.
        map = stack.copyWithCount(1);
        // Inserting a map claims the board for the inserter's team.
        team = MapServer.team(player);
        if (!player.getAbilities().instabuild)
            stack.shrink(1);
        if (!old.isEmpty() && !player.getInventory().add(old))
            player.drop(old, false);
        changed();
        return true;
    }

    public ItemStack take(ServerPlayer player)
    {
        if (!canRead(player))
            return ItemStack.EMPTY;
        ItemStack old = map;
        map = ItemStack.EMPTY;
        // Taking the map also clears the team, so the next map may be placed by any team.
        team = "";
        changed();
        return old;
    }

    public ItemStack content()
    {
        return map;
    }

    private void changed()
    {
        setChanged();
        // setChanged only marks the entity for saving. The block update with flag 3 is what sends
        // the new map and team to clients through getUpdatePacket.
        if (level != null)
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    @Override
    protected void saveAdditional(CompoundTag tag)
    {
        super.saveAdditional(tag);
        tag.put("Map", map.save(new CompoundTag()));
        tag.putString("Team", team);
    }

    @Override
    public void load(CompoundTag tag)
    {
        super.load(tag);
        map = ItemStack.of(tag.getCompound("Map"));
        team = tag.getString("Team");
    }

    /**
     * The client receives the full saved data, including the map stack and the team.
     */
    @Override public CompoundTag getUpdateTag() { return saveWithoutMetadata(); }
    @Override public Packet<ClientGamePacketListener> getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    public static void tick(Level world, BlockPos pos, BlockState state, MapBoardEntity board)
    {
        if (!(world instanceof ServerLevel level) || board.mapId() < 0 || level.getGameTime() % 20 != 0)
            return;
        // Once a second, refresh the board's map for team readers within 24 blocks.
        for (ServerPlayer player : level.players())
            if (board.canRead(player) && player.distanceToSqr(pos.getCenter()) < 576.0D)
                MapServer.sendBoardMap(player, board.mapId(), board.team);
    }

    @Override
    public AABB getRenderBoundingBox()
    {
        // The board's block plus a one-block margin.
        return new AABB(worldPosition).inflate(1.0D);
    }
}
