/*
 * Implements a held flamethrower that burns fuel from its own stack while the use button is held,
 * and shows the remaining fuel as a durability bar and in the tooltip. use() refuses to start on
 * an empty tank and otherwise begins a use. On each server tick of that use, onUseTick spends fuel
 * through burn(), casts a 5-block ray, emits flame particles, and every tenth tick damages and
 * ignites entities in a cone and sets fire to the block face the ray hit. The use stops as soon as
 * the fuel reaches zero.
 */
package dev.gartenex.operations;

import dev.gartenex.client.TacticalItemAnimations;
import dev.gartenex.electronics.FuelCanisterItem;
import dev.gartenex.expansion.ExpansionContent;
import dev.gartenex.settings.CombatRules;
import dev.gartenex.settings.ControlledFireBlock;
import dev.gartenex.settings.Settings;
import dev.gartenex.tactical.BlastEffects;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class FlamethrowerItem extends Item
{
    public FlamethrowerItem()
    {
        // A stack size of 1 keeps the fuel stored in the stack's tag tied to a single
        // flamethrower.
        super(new Properties().stacksTo(1));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer)
    {
        consumer.accept(new TacticalItemAnimations(TacticalItemAnimations.Style.FLAMETHROWER));
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged)
    {
        // Fuel changes in the stack tag on every tick of use, so only a slot change or a different
        // item counts as a re-equip, which keeps the animation from replaying while firing.
        return slotChanged || oldStack.getItem() != newStack.getItem();
    }

    @Override
    public int getUseDuration(ItemStack stack)
    {
        // This long use duration lets the trigger be held for as long as there is fuel; onUseTick
        // derives the elapsed tick count from it.
        return 72000;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack)
    {
        return UseAnim.NONE;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand)
    {
        ItemStack stack = player.getItemInHand(hand);
        // An empty tank fails at once, so the use never starts and onUseTick never runs with zero
        // fuel. The message is sent from the server side only, which shows it a single time.
        if (FuelCanisterItem.fuel(stack) == 0)
        {
            if (!level.isClientSide)
                player.displayClientMessage(Component.translatable("message.gartenex.flame_empty"), true);
            return InteractionResultHolder.fail(stack);
        }
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    /**
     * Removes one tick's worth of fuel and returns the amount removed, or 0 if the tank was
     * already empty. The FlameHalf flag is kept in the stack tag, so the 2/3 alternation continues
     * across separate uses and two ticks cost 5 units. Math.min caps the last draw at whatever is
     * left: with 2 units left and the flag set, it uses 2, not 3, and fuel ends at exactly 0.
     */
    public static int burn(ItemStack stack)
    {
        int fuel = FuelCanisterItem.fuel(stack);
        if (fuel == 0)
            return 0;
        // Alternates between 2 and 3 fuel units per tick.
        boolean half = stack.getOrCreateTag().getBoolean("FlameHalf");
        int use = Math.min(fuel, half ? 3 : 2);
        FuelCanisterItem.setFuel(stack, fuel - use);
        stack.getOrCreateTag().putBoolean("FlameHalf", !half);
        return use;
    }

    @Override
    public void onUseTick(Level world, LivingEntity user, ItemStack stack, int remaining)
    {
        // Particles, damage and fire are all handled on the server; the client side does nothing
        // here.
        if (!(world instanceof ServerLevel level))
            return;
        if (burn(stack) == 0)
        {
            user.stopUsingItem();
            return;
        }
        // Ticks elapsed since the use began, counted up from the remaining use time; the
        // every-tenth-tick actions key off this value.
        int tick = getUseDuration(stack) - remaining;
        Vec3 eye = user.getEyePosition();
        Vec3 look = user.getLookAngle();
        // Ray from the eyes out to 5 blocks that stops at solid colliders and passes through
        // fluids, so the flame reaches across water.
        BlockHitResult hit = level.clip(new ClipContext(
                eye, eye.add(look.scale(5.0D)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, user));
        double reach = hit.getType() == HitResult.Type.MISS ? 5.0D
                : eye.distanceTo(hit.getLocation());
        // Particles are skipped when a block is closer than the muzzle offset of 0.65, so they
        // don't spawn inside the wall.
        if (reach > 0.65D)
        {
            // Horizontal vector to the user's right, at right angles to the look direction. The
            // side is then flipped for a left main arm or for off-hand use, so the nozzle sits at
            // the hand that holds the item.
            Vec3 right = new Vec3(-look.z, 0.0D, look.x).normalize();
            double hand = user.getMainArm() == HumanoidArm.RIGHT ? 1.0D : -1.0D;
            if (user.getUsedItemHand() == InteractionHand.OFF_HAND)
                hand = -hand;
            // The muzzle sits 0.65 ahead of the eyes, 0.18 to the side and 0.22 below them.
            Vec3 muzzle = eye.add(look.scale(0.65D)).add(right.scale(hand * 0.18D)).add(0, -0.22D, 0);
            // Four flame particles per tick from the muzzle.
            for (int i = 0; i < 4; i++)
            {
                // Speed grows with the free distance but is capped at 0.44. A 5-block reach gives
                // 5/14 ≈ 0.36, while a wall 2 blocks away gives about 0.14, so the flames stop
                // short of the wall. Each axis gets up to ±0.0175 of random spread.
                Vec3 velocity = look.scale(Math.min(0.44D, reach / 14.0D)).add(
                        (level.random.nextDouble() - 0.5D) * 0.035D,
                        (level.random.nextDouble() - 0.5D) * 0.035D,
                        (level.random.nextDouble() - 0.5D) * 0.035D);
                // With a count of 0, sendParticles treats the three offsets as one particle's
                // velocity, scaled by the final 1.0.
                level.sendParticles(ExpansionContent.FLAME.get(), muzzle.x, muzzle.y, muzzle.z,
                        0, velocity.x, velocity.y, velocity.z, 1.0D);
            }
        }
        // Every ten ticks, hurt and ignite visible targets in a narrow cone ahead.
        if (tick % 10 == 0)
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, user.getBoundingBox().inflate(5.5D)))
            {
                // The target is measured from its bounding-box centre. It must be within 5 blocks
                // and within the cone where the dot product with the look vector is at least 0.94,
                // which is a half-angle of about 20 degrees.
                Vec3 offset = target.getBoundingBox().getCenter().subtract(eye);
                if (target == user || !CombatRules.canHit(user, target) || !target.isAlive() || target.isInvulnerable()
                        || offset.length() > 5.0D || offset.normalize().dot(look) < 0.94D
                        || !BlastEffects.visible(level, eye, target))
                    continue;
                target.hurt(CombatEffects.source(level, CombatEffects.FLAME, user, user),
                        (float) Settings.number(level, "damage flamethrower"));
                // The fire setting is rounded up with a floor of 1 second: 2.3 gives 3, and 0
                // still gives 1.
                target.setSecondsOnFire(Math.max(1, (int) Math.ceil(Settings.number(level, "fire duration"))));
            }
        if (tick % 10 == 0)
            level.playSound(null, user.blockPosition(), SoundEvents.FIRE_AMBIENT, SoundSource.PLAYERS, 0.5F, 1.15F);
        // The fire is placed in the block next to the face the ray hit, which is the open side the
        // flame came from, and it carries the user's UUID.
        if (tick % 10 == 0 && hit.getType() != HitResult.Type.MISS)
            ControlledFireBlock.ignite(level, hit.getBlockPos().relative(hit.getDirection()), user.getUUID(),
                    Settings.ticks(level, "fire duration"));
        // The check is repeated because the burn at the start of this tick may have just emptied
        // the tank.
        if (FuelCanisterItem.fuel(stack) == 0)
            user.stopUsingItem();
    }

    @Override
    public boolean isBarVisible(ItemStack stack)
    {
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack)
    {
        // The bar has 13 pixels, scaled by fuel over a full canister. A half-full tank gives 6.5,
        // which rounds to 7.
        return Math.round(13.0F * FuelCanisterItem.fuel(stack) / FuelCanisterItem.FULL_TICKS);
    }

    @Override
    public int getBarColor(ItemStack stack)
    {
        // The bar switches to the second colour once fuel is at or below 120 units.
        return FuelCanisterItem.fuel(stack) > 120 ? 0xe49a42 : 0xcf5146;
    }

    @Override
    public void appendHoverText(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag)
    {
        lines.add(Component.translatable("tooltip.gartenex.fuel",
                FuelCanisterItem.litres(stack), FuelCanisterItem.capacityLitres(stack)));
        lines.add(Component.translatable("tooltip.gartenex.flamethrower"));
    }
}
