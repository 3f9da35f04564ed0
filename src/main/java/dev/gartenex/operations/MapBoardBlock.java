/*
 * Implements a wall-mounted board that holds one tactical map inside a MapBoardEntity. It can only
 * be placed against a horizontal face and breaks as soon as the block behind it stops being
 * sturdy. Right-clicking inserts a held map, takes the map out with a sneaking empty hand, or
 * opens a shared map view through MapServer. A server-only ticker runs the entity's periodic
 * refresh, and removing the block drops any stored map.
 */
package dev.gartenex.operations;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class MapBoardBlock extends BaseEntityBlock
{
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public MapBoardBlock(BlockBehaviour.Properties properties)
    {
        super(properties);
        // The facing names the direction the board's front points away from its supporting wall.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context)
    {
        // Clicking the top or bottom of a block returns null, which cancels placement. Otherwise
        // the board faces out from the face that was clicked.
        return context.getClickedFace().getAxis().isHorizontal()
                ? defaultBlockState().setValue(FACING, context.getClickedFace())
                : null;
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos)
    {
        // The block behind must be sturdy on the side that touches the board. For a board facing
        // north, the block to the south is checked on its north face.
        Direction back = state.getValue(FACING).getOpposite();
        return level.getBlockState(pos.relative(back)).isFaceSturdy(level, pos.relative(back), back.getOpposite());
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos)
    {
        // Every neighbour change rechecks support, and losing it turns the board into air.
        // onRemove then drops the stored map.
        return canSurvive(state, level, pos) ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public RenderShape getRenderShape(BlockState state)
    {
        // BaseEntityBlock renders nothing by default, so MODEL is needed for the block model to be
        // drawn.
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        // Thin slab against the supporting wall.
        return switch (state.getValue(FACING))
        {
            // Each case is a 3-pixel slab on the wall side. For NORTH that is z 13 to 16, toward
            // the southern wall. The default branch covers EAST, which sits at x 0 to 3.
            case NORTH -> Block.box(0, 0, 13, 16, 16, 16);
            case SOUTH -> Block.box(0, 0, 0, 16, 16, 3);
            case WEST -> Block.box(13, 0, 0, 16, 16, 16);
            default -> Block.box(0, 0, 0, 3, 16, 16);
        };
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new MapBoardEntity(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type)
    {
        // The ticker is only created on the server, matching MapBoardEntity.tick, which only acts
        // in a ServerLevel.
        return level.isClientSide ? null : createTickerHelper(type, OperationContent.BOARD_TILE.get(),
                (tickLevel, tickPos, tickState, tickEntity) ->
                        MapBoardEntity.tick(tickLevel, tickPos, tickState, tickEntity));
    }

    @Override
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit)
    {
        // The client returns SUCCESS so the hand swings. All the real handling happens on the
        // server.
        if (level.isClientSide)
            return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer serverPlayer) || !(level.getBlockEntity(pos) instanceof MapBoardEntity board))
            return InteractionResult.PASS;
        ItemStack held = serverPlayer.getItemInHand(hand);
        if (held.is(OperationContent.MAP.get()))
        {
            // Holding a map always tries an insert; a rejected insert only shows a message.
            if (!board.put(serverPlayer, held))
                serverPlayer.displayClientMessage(Component.translatable("message.gartenex.board_insert"), true);
        }
        else if (serverPlayer.isShiftKeyDown() && held.isEmpty())
        {
            ItemStack map = board.take(serverPlayer);
            // A map that doesn't fit in the inventory is dropped at the player rather than lost.
            // take() returns an empty stack to players who may not read the board.
            if (!map.isEmpty() && !serverPlayer.getInventory().add(map))
                serverPlayer.drop(map, false);
        }
        else if (!board.canRead(serverPlayer) || board.mapId() < 0)
            serverPlayer.displayClientMessage(Component.translatable(board.mapId() < 0
                    ? "message.gartenex.board_empty" : "message.gartenex.board_team"), true);
        else
            MapServer.open(serverPlayer, board.mapId(), pos);
        // Every handled case consumes the click, including failures, so a held map is not also
        // used as an item.
        return InteractionResult.CONSUME;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState next, boolean moved)
    {
        // The map drops only when the block is replaced by a different block and not on a state
        // change of the board itself, and only on the server.
        if (!state.is(next.getBlock()) && level.getBlockEntity(pos) instanceof MapBoardEntity board
                && !level.isClientSide && !board.content().isEmpty())
            popResource(level, pos, board.content());
        super.onRemove(state, level, pos, next, moved);
    }
}
