/*
 * Turns a held grenade into a thrown TacticalGrenade entity of the item's GrenadeKind. m_7203_
 * starts the hold and plays a cue, m_5922_ hands off to throwGrenade for a full throw, and other
 * callers can pass shortToss for a low forward lob instead. Spawning, sounds, the "cooldown
 * grenade" wait and item use happen only when f_46443_ is false, while the hand swing runs on both
 * sides.
 */
package dev.gartenex.tactical;

import dev.gartenex.client.TacticalItemAnimations;
import dev.gartenex.settings.Settings;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class GrenadeItem extends Item {
    /**
     * Set once per registered item; it picks the spawned grenade's kind and the third tooltip key.
     */
    private final GrenadeKind kind;
    /**
     * Public so other code can read the same 12 that m_8105_ returns for every stack.
     */
    public static final int PREPARE_TICKS = 12;
    public GrenadeItem(GrenadeKind kind){ super(new Properties().m_41487_(8)); this.kind=kind; }
    @Override public int m_8105_(ItemStack stack){ return PREPARE_TICKS; }
    @Override public UseAnim m_6164_(ItemStack stack){ return UseAnim.NONE; }
    /**
     * Nothing is thrown here: it only calls m_6672_, plays a pitch-1.4 cue on one side and returns
     * the held stack, and the throw itself lives in throwGrenade.
     */
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand){
        player.m_6672_(hand);
        if(!level.f_46443_) level.m_5594_(null, player.m_20183_(), SoundEvents.f_12524_, SoundSource.PLAYERS, .7f, 1.4f);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }
    @Override public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user){ return throwGrenade(stack, level, user, false); }
    public ItemStack throwGrenade(ItemStack stack, Level level, LivingEntity user, boolean shortToss){
        // Returns the stack untouched when m_41619_ reports true, or when a player's m_36335_
        // tracker still lists this item, so a new throw cannot start before the set wait ends.
        if(stack.m_41619_() || (user instanceof Player p && p.m_36335_().m_41519_(this))) return stack;
        if(!level.f_46443_){
            TacticalGrenade grenade = new TacticalGrenade(level,user,kind);
            // The short toss uses only the user's yaw with zero pitch, so it travels level; it
            // starts above the user's position by the smaller of 0.9 and m_20192_() minus 0.1
            // (1.62 gives 0.9, 0.5 gives 0.4) with a starting motion of 0.12 forward and 0.06
            // down.
            if(shortToss){ Vec3 dir=Vec3.m_82498_(0.0F,user.m_146908_()); grenade.m_146884_(user.m_20182_().m_82520_(0,Math.min(.9,user.m_20192_()-.1),0)); grenade.m_20256_(dir.m_82490_(.12).m_82520_(0,-.06,0)); }
            else grenade.m_37251_(user, user.m_146909_(), user.m_146908_(), -6.0f, 1.15f, .25f);
            level.m_7967_(grenade); level.m_5594_(null,user.m_20183_(),SoundEvents.f_12473_,SoundSource.PLAYERS,.8f,.8f);
            // Players get the "cooldown grenade" wait and lose one item unless
            // m_150110_().f_35937_ is set; any other user always loses one.
            if(user instanceof Player p){ p.m_36335_().m_41524_(this, Settings.ticks(level,"cooldown grenade")); if(!p.m_150110_().f_35937_) stack.m_41774_(1); } else stack.m_41774_(1);
        }
        // Sits outside the f_46443_ check so both sides swing; the short toss always swings
        // MAIN_HAND, the full throw the hand from m_7655_.
        user.m_6674_(shortToss ? InteractionHand.MAIN_HAND : user.m_7655_()); return stack;
    }
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer){ consumer.accept(new TacticalItemAnimations(TacticalItemAnimations.Style.GRENADE)); }
    /**
     * The third key comes from the kind name lower-cased under Locale.ROOT, so MOLOTOV gives
     * "tooltip.gartenex.molotov" whatever the system locale.
     */
    @Override public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag){
        lines.add(Component.m_237115_("tooltip.gartenex.grenade_use").m_130940_(ChatFormatting.GREEN));
        lines.add(Component.m_237115_("tooltip.gartenex.grenade_short").m_130940_(ChatFormatting.YELLOW));
        lines.add(Component.m_237115_("tooltip.gartenex."+kind.name().toLowerCase(Locale.ROOT)).m_130940_(ChatFormatting.GRAY));
    }
}
