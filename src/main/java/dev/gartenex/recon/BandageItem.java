/*
 * Heals either the user or another damaged player, chosen by a "Patient" UUID tag on the stack.
 * Using the item in the air clears that tag and starts self-use, but only below full health. Using
 * it on another player who passes valid stores their UUID and starts the same use. Each server
 * tick of use re-checks the patient and cancels once they fail valid. Finishing heals, shows
 * particles and spends one bandage outside creative mode; finishing or releasing early clears the
 * tag so the next use starts fresh.
 */
package dev.gartenex.recon;

import dev.gartenex.client.TacticalItemAnimations;
import dev.gartenex.settings.Settings;

import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class BandageItem extends Item {
  public BandageItem(){super(new Item.Properties().m_41487_(16));}
  @Override public int m_8105_(ItemStack stack){return Settings.ticks("medical bandage usetime");}
  @Override public UseAnim m_6164_(ItemStack stack){return UseAnim.NONE;}
  @Override public InteractionResultHolder<ItemStack> m_7203_(Level level,Player player,InteractionHand hand){
    // The tag is cleared first so a leftover patient from an interrupted use on another player
    // cannot redirect this self-heal.
    ItemStack stack=player.m_21120_(hand);clear(stack);
    if(player.m_21223_()>=player.m_21233_())return InteractionResultHolder.m_19100_(stack);
    player.m_6672_(hand);return InteractionResultHolder.m_19096_(stack);
  }
  @Override public InteractionResult m_6880_(ItemStack stack,Player player,LivingEntity target,InteractionHand hand){
    // The patient is stored before the use starts because every later tick resolves the target
    // from this tag. The result depends on which side runs it.
    if(target instanceof Player&&valid(player,target)){stack.m_41784_().m_128362_("Patient",target.m_20148_());player.m_6672_(hand);return InteractionResult.m_19078_(player.m_9236_().f_46443_);}
    return InteractionResult.PASS;
  }
  /**
   * With no tag, the user heals themself. A tagged UUID can only be resolved on a server level; on
   * the client, or when the entity is gone or not living, this returns null and valid rejects it.
   */
  private LivingEntity patient(Level level,LivingEntity user,ItemStack stack){
    if(!stack.m_41782_()||!stack.m_41783_().m_128403_("Patient"))return user;
    return level instanceof ServerLevel server&&server.m_8791_(stack.m_41783_().m_128342_("Patient")) instanceof LivingEntity living?living:null;
  }
  /**
   * The target must be alive, in the same level, below max health, in line of sight and within 3.5
   * blocks, since 12.25 is 3.5 squared. For example, a target 3 blocks away gives 9 and passes,
   * while one 4 blocks away gives 16 and fails. The health check also ends a self-use once the
   * user is healed.
   */
  public static boolean valid(LivingEntity user,LivingEntity target){return target!=null&&target.m_6084_()&&target.m_9236_()==user.m_9236_()&&target.m_21223_()<target.m_21233_()&&user.m_20280_(target)<=12.25&&user.m_142582_(target);}
  /**
   * An invalid patient clears the tag and stops the use early. Otherwise a sound plays each time
   * the remaining ticks are a multiple of 10.
   */
  @Override public void m_5929_(Level level,LivingEntity user,ItemStack stack,int remaining){if(level.f_46443_)return;if(!valid(user,patient(level,user,stack))){clear(stack);user.m_5810_();}else if(remaining%10==0)level.m_5594_(null,user.m_20183_(),SoundEvents.f_12642_,SoundSource.PLAYERS,0.6f,1.2f);}
  @Override public ItemStack m_5922_(ItemStack stack,Level level,LivingEntity user){
    // Health is re-checked at the end because the patient may have healed or moved since the last
    // tick. The tag is cleared whether or not healing happened.
    if(!level.f_46443_){LivingEntity target=patient(level,user,stack);if(valid(user,target)){target.m_5634_((float) Settings.number(level,"medical bandage healing"));((ServerLevel)level).m_8767_(ParticleTypes.f_123750_,target.m_20185_(),target.m_20186_()+1,target.m_20189_(),3,0.2,0.3,0.2,0);if(!(user instanceof Player p)||!p.m_150110_().f_35937_)stack.m_41774_(1);}clear(stack);}
    return stack;
  }
  /**
   * Releasing early must clear the tag, or the next air use would still target the old patient.
   */
  @Override public void m_5551_(ItemStack stack,Level level,LivingEntity user,int remaining){clear(stack);}
  private static void clear(ItemStack stack){if(stack.m_41782_())stack.m_41783_().m_128473_("Patient");}
  @Override public void initializeClient(Consumer<IClientItemExtensions> c){c.accept(new TacticalItemAnimations(TacticalItemAnimations.Style.BANDAGE));}
}
