/*
 * Block item that caps how many devices of one kind a player may place. Placement fails outright
 * when DeviceLedger.allowed rejects the player and kind. A successful placement on a level whose
 * f_46443_ is false is reported to DeviceLedger.placed with the level, position, player and kind.
 */
package dev.gartenex.settings;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

public final class LimitedBlockItem extends BlockItem {

    private final String kind;

    public LimitedBlockItem(Block block, Item.Properties properties, String kind) {

        super(block, properties);

        this.kind = kind;

    }

    @Override
    public InteractionResult m_40576_(BlockPlaceContext context) {

        Player player = context.m_43723_();

        // With no player in the context, the limit is not checked and nothing is recorded
        // afterwards.
        if (player != null && !DeviceLedger.allowed(player, kind))

            return InteractionResult.FAIL;

        InteractionResult result = super.m_40576_(context);

        if (result.m_19077_() && player != null && !context.m_43725_().f_46443_)

            DeviceLedger.placed(context.m_43725_(), context.m_8083_(), player, kind);

        return result;

    }

}
