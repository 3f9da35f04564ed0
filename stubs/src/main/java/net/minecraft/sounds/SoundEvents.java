// Stand-in for Minecraft 1.20.1's SoundEvents: only what the mod calls; not the real game.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11677_ = register("armor.equip.iron");
    public static final SoundEvent f_11678_ = register("armor.equip.leather");
    public static final SoundEvent f_11679_ = register("armor.equip.netherite");
    public static final SoundEvent f_11747_ = register("chest.close");
    public static final SoundEvent f_11749_ = register("chest.open");
    public static final SoundEvent f_11847_ = register("crossbow.shoot");
    public static final SoundEvent f_11871_ = register("experience.orb.pickup");
    public static final SoundEvent f_11928_ = register("firework.rocket.blast");
    public static final SoundEvent f_11936_ = register("fire.ambient");
    public static final SoundEvent FIRE_AMBIENT = f_11936_;
    public static final SoundEvent f_11937_ = register("fire.extinguish");
    public static final SoundEvent f_11941_ = register("fishing.bobber.throw");
    public static final SoundEvent f_11913_ = register("generic.explode");
    public static final SoundEvent f_11983_ = register("glass.break");
    public static final SoundEvent f_11985_ = register("glass.hit");
    public static final SoundEvent f_12011_ = register("iron.trapdoor.close");
    public static final SoundEvent f_12018_ = register("item.break");
    public static final SoundEvent f_12088_ = register("lever.click");
    public static final Holder.Reference<SoundEvent> f_12216_ = holder("note.block.pling");
    public static final SoundEvent f_12275_ = register("player.levelup");
    public static final SoundEvent f_144212_ = register("sculk.clicking");
    public static final SoundEvent f_12346_ = register("shield.block");
    public static final SoundEvent SHIELD_BLOCK = f_12346_;
    public static final SoundEvent f_12347_ = register("shield.break");
    public static final SoundEvent f_12473_ = register("snowball.throw");
    public static final SoundEvent f_144232_ = register("spyglass.stop.using");
    public static final SoundEvent f_144231_ = register("spyglass.use");
    public static final SoundEvent f_12444_ = register("stone.button.click.on");
    public static final SoundEvent f_12520_ = register("trident.throw");
    public static final SoundEvent f_12524_ = register("tripwire.click.on");
    public static final Holder.Reference<SoundEvent> f_12490_ = holder("ui.button.click");
    public static final SoundEvent f_12494_ = register("ui.stonecutter.take.result");
    public static final SoundEvent f_12640_ = register("wool.fall");
    public static final SoundEvent f_12642_ = register("wool.place");
    public static final SoundEvent f_12600_ = register("zombie.attack.iron.door");

    private SoundEvents() {}

    /**
     * Unlike the game, which registers each event in the sound event registry, this only builds a
     * SoundEvent, so no registry lists it.
     */
    private static SoundEvent register(String path) { return SoundEvent.m_262824_(new ResourceLocation(path)); }

    private static Holder.Reference<SoundEvent> holder(String path) {
        ResourceLocation id = new ResourceLocation(path);
        // The reference is made outside any registry and is already bound to its value, unlike the
        // game's holders, which the sound event registry creates and binds.
        return new Holder.Reference<>(ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("sound_event")), id), SoundEvent.m_262824_(id));
    }
}
