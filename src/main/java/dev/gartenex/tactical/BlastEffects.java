/*
 * Server-side blast helpers: they build molotov and C4 damage sources from the level's registry,
 * test line of sight from a blast point to a target, and apply flash and C4 effects. Both flash
 * and detonate collect living entities in a box grown by the configured radius. They then skip any
 * that are farther than that radius, that CombatRules.canHit rejects, that fail m_6084_, or that
 * are hidden behind blocks. The strength left over falls off linearly with distance.
 */
package dev.gartenex.tactical;

import dev.gartenex.network.FlashPacket;
import dev.gartenex.network.RadarNetwork;
import dev.gartenex.settings.CombatRules;
import dev.gartenex.settings.Settings;
import dev.gartenex.support.GogglesItem;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public final class BlastEffects {
    /**
     * Both keys name damage type registry entries that molotovSource and c4Source look up through
     * the level's registry access.
     */
    public static final ResourceKey<DamageType> MOLOTOV_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("gartenex","molotov"));
    public static final ResourceKey<DamageType> C4_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("gartenex","c4"));

    /**
     * The first entity becomes the direct source and the second the causing owner, matching the
     * order of DamageSource's three-argument constructor.
     */
    public static DamageSource molotovSource(Level l, Entity p, Entity o){ return new DamageSource(l.m_9598_().m_175515_(Registries.f_268580_).m_246971_(MOLOTOV_DAMAGE), p, o); }
    public static DamageSource c4Source(Level l, Entity p, Entity o){ return new DamageSource(l.m_9598_().m_175515_(Registries.f_268580_).m_246971_(C4_DAMAGE), p, o); }

    public static boolean visible(Level l, Vec3 point, LivingEntity target){
        // Aims at 65% of the target's height above its position, so a 1.8-tall target is sighted
        // 1.17 above its feet and still counts as visible behind a one-block wall.
        Vec3 end = target.m_20182_().m_82520_(0,target.m_20206_()*0.65,0);
        // The ray hits block collision shapes only and ignores fluids, so only a MISS result means
        // nothing solid lies in between.
        HitResult hit = l.m_45547_(new ClipContext(point,end,ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,target));
        return hit.m_6662_() == HitResult.Type.MISS;
    }

    public static void flash(TacticalGrenade grenade){
        ServerLevel l=(ServerLevel)grenade.m_9236_(); Vec3 center=grenade.m_20182_();
        l.m_8767_(ParticleTypes.f_123747_,center.f_82479_,center.f_82480_,center.f_82481_,1,0,0,0,0);
        l.m_5594_(null,grenade.m_20183_(),SoundEvents.f_11928_,SoundSource.PLAYERS,1.2F,1.7F);
        for(LivingEntity target: l.m_45976_(LivingEntity.class,grenade.m_20191_().m_82400_(Settings.number(l,"radius flash")))){
            double dist=target.m_146892_().m_82554_(center);
            if(dist>Settings.number(l,"radius flash")||!CombatRules.canHit(grenade.m_19749_(),target)||!target.m_6084_()||!visible(l,center,target)) continue;
            // looking away from the blast weakens it
            double facing=target.m_20154_().m_82526_(center.m_82546_(target.m_146892_()).m_82541_());
            // The factor runs from 1 at the centre to 0 at the radius edge and is cut to 35%
            // unless the facing dot product exceeds 0.15; for example, radius 8, distance 4 and
            // facing away gives 0.5*0.35=0.175.
            float factor=(float)((1.0-dist/Settings.number(l,"radius flash"))*(facing>0.15?1.0:0.35));
            // Even at factor 0 the duration keeps 2/9 of the configured ticks and reaches the full
            // value at factor 1; with 100 ticks and factor 0.175 this is
            // (int)(100*(0.2222+0.1361))=35, and it is never less than 1.
            int duration=Math.max(1,(int)(Settings.ticks(l,"duration flash")*(0.2222222222222222+0.7777777777777778*factor)));
            // Goggles quarter both the duration, still at least 1, and the factor later sent to
            // the client.
            if(GogglesItem.worn(target)){duration=Math.max(1,duration/4);factor*=0.25F;}
            target.m_7292_(new MobEffectInstance(MobEffects.f_19610_,duration,0,false,false));
            // Players also receive a FlashPacket with the final duration and factor, addressed to
            // that player alone.
            if(target instanceof ServerPlayer sp) RadarNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(()->sp),new FlashPacket(duration,factor));
        }
    }

    public static void detonate(C4Charge charge){
        // Runs only on a ServerLevel, and stops when the charge's m_213877_ is true.
        if(!(charge.m_9236_() instanceof ServerLevel l)||charge.m_213877_()) return;
        // A missing owner id leaves owner null, which is then what CombatRules.canHit and the
        // damage source receive.
        Entity owner = charge.ownerId()==null?null:l.m_8791_(charge.ownerId());
        // Distances and sight rays start 0.15 above the charge position.
        Vec3 center=charge.m_20182_().m_82520_(0,0.15,0);
        for(LivingEntity target:l.m_45976_(LivingEntity.class,charge.m_20191_().m_82400_(Settings.number(l,"explosions c4 radius")))){
            double dist=target.m_20182_().m_82554_(center);
            if(dist>Settings.number(l,"explosions c4 radius")||!CombatRules.canHit(owner,target)||!target.m_6084_()||!visible(l,center,target)) continue;
            // Damage falls linearly from the full configured value at the centre to 7.5% at the
            // edge; for example, damage 40, radius 5 and distance 2.5 give
            // 40*(0.075+0.925*0.5)=21.5.
            float amount=(float)(Settings.number(l,"explosions c4 damage")*(0.075+0.925*(1.0-dist/Settings.number(l,"explosions c4 radius"))));
            target.m_6469_(c4Source(l,charge,owner),amount);
            // Knockback points horizontally away from the centre, with strength 0.7 scaled by the
            // same falloff, plus a fixed 0.20 upward.
            Vec3 push=target.m_20182_().m_82546_(center).m_82541_().m_82490_(0.7*(1.0-dist/Settings.number(l,"explosions c4 radius")));
            target.m_5997_(push.f_82479_,0.20,push.f_82481_); target.f_19864_=true;
        }
        l.m_8767_(ParticleTypes.f_123812_,center.f_82479_,center.f_82480_,center.f_82481_,1,0,0,0,0);
        l.m_5594_(null,charge.m_20183_(),SoundEvents.f_11913_,SoundSource.PLAYERS,2F,0.85F);
        // Block effects go through CombatRules.blockBlast under the "c4" key only after every
        // entity is handled, and the charge is discarded last.
        CombatRules.blockBlast(l,charge,center,"c4");
        charge.m_146870_();
    }
    private BlastEffects(){}
}
