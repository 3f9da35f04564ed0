/*
 * Single item that, when used, opens ExpansionClient's guide on the client, in changelog mode when
 * built with true.
 */
package dev.gartenex.expansion;

import dev.gartenex.client.ExpansionClient;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public final class GuideItem extends Item {
    private final boolean changelog;
    public GuideItem(boolean changelog) { super(new Properties().m_41487_(1)); this.changelog = changelog; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (level.f_46443_) DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ExpansionClient.openGuide(changelog));
        // The server side does nothing; passing f_46443_ to m_19092_ makes the result depend on
        // which side handled the use.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
