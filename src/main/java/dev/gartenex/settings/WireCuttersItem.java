/*
 * Defines a damageable cutting tool that removes wire blocks and returns them as items.
 * Right-clicking a wire block destroys it on the server without its normal drops and gives one
 * wire item instead. Outside creative mode this also costs one durability. The tool breaks wire
 * blocks quickly and other blocks at the base speed.
 */
package dev.gartenex.settings;

import dev.gartenex.client.TacticalItemAnimations;

import java.util.function.Consumer;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class WireCuttersItem extends Item
{
    public WireCuttersItem()    {
        // Durability 192 means the cutters can remove 192 wires before hurtAndBreak destroys the
        // stack.
        super(new Item.Properties().durability(192));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new TacticalItemAnimations(TacticalItemAnimations.Style.CUTTERS));
    }

    @Override
    public InteractionResult useOn(UseOnContext context)
    {
        // Anything other than a wire block returns PASS, so other use behaviour can still run.
        if (!context.getLevel().getBlockState(context.getClickedPos())
            .is(SettingsContent.WIRE.get())) return InteractionResult.PASS;
        Player player = context.getPlayer();
        if (player == null || !player.mayUseItemAt(context.getClickedPos(),
            context.getClickedFace(), context.getItemInHand())) return InteractionResult.FAIL;
        // Only the server removes the block. The creative check comes after destroyBlock, so in
        // creative mode the wire is still removed, but no item is given and no durability is used.
        if (!context.getLevel().isClientSide
            && context.getLevel().destroyBlock(context.getClickedPos(), false, player)
            && !player.getAbilities().instabuild)
        {
            ItemStack wire = new ItemStack(SettingsContent.WIRE_ITEM.get());
            // When the inventory has no room, the wire is dropped at the player instead of being
            // lost.
            if (!player.addItem(wire)) player.drop(wire, false);
            context.getItemInHand().hurtAndBreak(1, player,
                entity -> entity.broadcastBreakEvent(context.getHand()));
        }
        // Both sides report success, so the client plays the swing while the server does the
        // actual work.
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state)
    {
        return state.is(SettingsContent.WIRE.get()) ? 12.0F : 1.0F;
    }
}
