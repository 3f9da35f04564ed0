/*
 * Implements a shotgun whose ammunition and reload state live in its stack tag. LoadedShells holds
 * the shell count, and ReloadStart and ReloadEnd hold game times while a reload runs. reload
 * starts a timed reload on the server, and m_6883_ watches it on every inventory tick. Once the
 * end time passes, m_6883_ calls finishReload, which takes shells from the bandolier and clears
 * both time keys. fire spawns a settings-driven number of ShotgunPellet entities, spends one
 * shell, sets the item cooldown and sends a Shot packet. m_7203_ reloads when m_6144_ is true and
 * fires otherwise.
 */
package dev.gartenex.update;

import dev.gartenex.client.ShotgunClient;
import dev.gartenex.settings.Settings;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.network.PacketDistributor;

public final class ShotgunItem extends Item {
    public ShotgunItem() {
        super(new Item.Properties().m_41487_(1));
    }

    public static int capacity(Level level) {
        return Settings.integer(level, "shotgun capacity");
    }

    /**
     * The stored count is clamped to 0..32 regardless of the capacity setting, and a stack without
     * a tag reads as 0.
     */
    public static int loaded(ItemStack stack) {
        return stack.m_41782_() ? Mth.m_14045_(stack.m_41783_().m_128451_("LoadedShells"), 0, 32) : 0;
    }

    /**
     * Only the ReloadEnd key marks a reload as running; ReloadStart on its own does not.
     */
    public static boolean reloading(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_("ReloadEnd");
    }

    public static void cancelReload(ItemStack stack) {
        stack.m_41749_("ReloadEnd");
        stack.m_41749_("ReloadStart");
    }

    public static boolean reload(Player player, ItemStack stack) {
        // A reload starts only on the server with the plain inventory menu open, and only for a
        // shotgun that is neither reloading nor already at capacity.
        if (player.m_9236_().f_46443_ || !(player.f_36096_ instanceof InventoryMenu) || !stack.m_150930_(Update181Content.SHOTGUN.get()) || reloading(stack) || loaded(stack) >= capacity(player.m_9236_())) return false;
        // Players with the f_35937_ ability may reload with no shells. Everyone else needs at
        // least one shell in the bandolier.
        if (!player.m_150110_().f_35937_ && BandolierData.count(player, Update181Content.SHELL.get()) == 0) return false;
        long now = player.m_9236_().m_46467_();
        stack.m_41784_().m_128356_("ReloadStart", now);
        // The "shotgun reload" setting is in seconds and is turned into ticks with a minimum of
        // one. E.g. 1.25 gives an end time 25 ticks after now.
        stack.m_41784_().m_128356_("ReloadEnd", now + Math.max(1, Math.round(Settings.number(player.m_9236_(), "shotgun reload") * 20)));
        player.m_150109_().m_6596_();
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11677_, SoundSource.PLAYERS, 0.7F, 0.75F);
        return true;
    }

    public static void finishReload(Player player, ItemStack stack) {
        if (!reloading(stack)) return;
        // Having the bandolier menu open aborts the reload without loading anything.
        if (player.f_36096_ instanceof BandolierMenu) {
            cancelReload(stack);
            return;
        }
        // Only the free space is requested, and the amount returned by consume is what gets added.
        // E.g. capacity 6 with 2 loaded asks for 4 shells; if 1 comes back, 3 end up loaded.
        int space = Math.max(0, capacity(player.m_9236_()) - loaded(stack));
        int added = player.m_150110_().f_35937_ ? space : BandolierData.consume(player, Update181Content.SHELL.get(), space);
        stack.m_41784_().m_128405_("LoadedShells", loaded(stack) + added);
        cancelReload(stack);
        player.m_150109_().m_6596_();
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12011_, SoundSource.PLAYERS, 0.6F, 1.4F);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
        // The reload timer is driven only on the server, by the inventory tick of this stack.
        if (!level.f_46443_ && reloading(stack) && holder instanceof Player player) {
            // The reload is cancelled if the holder is not alive, has the bandolier menu open, or
            // holds this exact stack object in neither hand. The hand check is by identity, not by
            // item.
            if (!player.m_6084_() || player.f_36096_ instanceof BandolierMenu || player.m_21205_() != stack && player.m_21206_() != stack) {
                cancelReload(stack);
                return;
            }
            long now = level.m_46467_(), start = stack.m_41783_().m_128454_("ReloadStart"), end = stack.m_41783_().m_128454_("ReloadEnd");
            // A start time later than now, or a span longer than 12,000 ticks, is treated as
            // invalid and cancelled instead of completed.
            if (now < start || end - start > 12_000L) cancelReload(stack);
            else if (now >= end) finishReload(player, stack);
        }
    }

    // Random direction inside a cone of the given half-angle around the look vector
    public static Vec3 pelletDirection(Vec3 look, RandomSource random, double degrees) {
        // This builds a frame around the look vector. When look is nearly vertical its cross
        // product with up vanishes, so the x axis is used instead.
        Vec3 right = look.m_82537_(new Vec3(0, 1, 0));
        if (right.m_82556_() < 1.0E-6) right = new Vec3(1, 0, 0);
        else right = right.m_82541_();
        Vec3 up = right.m_82537_(look).m_82541_();
        // The offset is taken on a plane one unit ahead of a unit look vector. The square root
        // spreads samples evenly over the disk, and tan places the disk edge at the half-angle.
        // E.g. 10 degrees gives an edge radius of about 0.176.
        double spread = Math.sqrt(random.m_188500_()) * Math.tan(Math.toRadians(degrees));
        double angle = random.m_188500_() * Math.PI * 2.0;
        return look.m_82549_(right.m_82490_(Math.cos(angle) * spread)).m_82549_(up.m_82490_(Math.sin(angle) * spread)).m_82541_();
    }

    public static boolean fire(ServerPlayer player, ItemStack stack, InteractionHand hand) {
        // Every guard must pass, including that this very stack sits in the given hand and that
        // the item is not on cooldown.
        if (!player.m_6084_() || player.m_5833_() || !(player.f_36096_ instanceof InventoryMenu) || !stack.m_150930_(Update181Content.SHOTGUN.get()) || player.m_21120_(hand) != stack || player.m_36335_().m_41519_(stack.m_41720_())) return false;
        if (reloading(stack)) return false;
        // For players with the f_35937_ ability, an empty gun refills to full capacity instead of
        // reloading.
        if (loaded(stack) == 0 && player.m_150110_().f_35937_) stack.m_41784_().m_128405_("LoadedShells", capacity(player.m_9236_()));
        // An empty gun starts a reload in place of the shot and reports that no shot was fired.
        if (loaded(stack) == 0) {
            reload(player, stack);
            return false;
        }
        ServerLevel level = player.m_284548_();
        Vec3 look = player.m_20154_(), origin = player.m_146892_();
        // The pellet count and each per-pellet setting are read again on every iteration.
        for (int i = 0; i < Settings.integer(level, "shotgun pellets"); i++) {
            Vec3 direction = pelletDirection(look, player.m_217043_(), Settings.number(level, "shotgun spread"));
            // All pellets start at the same eye position and move 3.2 per tick along their own
            // directions.
            ShotgunPellet pellet = new ShotgunPellet(level, player, origin, direction.m_82490_(3.2), Settings.number(level, "shotgun damage"), Settings.number(level, "shotgun range"));
            level.m_7967_(pellet);
        }
        stack.m_41784_().m_128405_("LoadedShells", loaded(stack) - 1);
        // The cooldown is the "shotgun cooldown" setting in seconds turned into ticks, with a
        // minimum of one.
        player.m_36335_().m_41524_(stack.m_41720_(), Math.max(1, (int) Math.round(Settings.number(level, "shotgun cooldown") * 20)));
        player.m_150109_().m_6596_();
        player.m_36246_(Stats.f_12982_.m_12902_(stack.m_41720_()));
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.7F, 1.65F + player.m_217043_().m_188501_() * 0.12F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11928_, SoundSource.PLAYERS, 0.9F, 0.6F);
        // The packet is sent only when f_8906_ is set. It carries the shooter's entity id and
        // whether the main hand fired.
        if (player.f_8906_ != null) {
            Update181Network.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), new Update181Network.Shot(player.m_19879_(), hand == InteractionHand.MAIN_HAND));
        }
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player instanceof ServerPlayer server) {
            // Reload and fire run only for a ServerPlayer. On both sides the result is built from
            // the stack and the level's f_46443_ flag.
            if (player.m_6144_()) reload(server, stack);
            else fire(server, stack, hand);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Tag changes from shells or reload times do not replay the equip animation; only a slot
        // change or a different item does.
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_();
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new ShotgunClient.Hands());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Shows the clamped loaded count against the capacity setting of the current level.
        tooltip.add(Component.m_237110_("tooltip.gartenex.shotgun_loaded", loaded(stack), capacity(level)).m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.gartenex.shotgun_controls").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.gartenex.shotgun_ammo").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
