/*
 * Supplies replacement humanoid armor models for CamoArmorItem stacks that need extra geometry: a
 * visor for reinforced helmets and a bandolier with pouches for chest pieces, with patch
 * placements also forcing a custom model. Each variant is built once and cached, in helmet or in
 * MODELS, so a single instance is shared and reconfigured on every prepare call. prepare returns
 * the original model untouched when required is false. Otherwise it copies the original's
 * properties onto the cached model, hides every part, and turns back on only the parts for the
 * slot.
 */
package dev.gartenex.client;

import dev.gartenex.expansion.PatchItem;
import dev.gartenex.item.CamoArmorItem;
import dev.gartenex.update.BandolierData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;

public final class CamoArmorModel extends HumanoidModel<LivingEntity> {
    /**
     * Keyed by slot name plus the bandolier flag, e.g. "CHESTtrue" or "LEGSfalse", so each key
     * holds one model.
     */
    private static final Map<String, CamoArmorModel> MODELS = new HashMap<>();
    /**
     * The single reinforced-head model, shared by every reinforced helmet.
     */
    private static CamoArmorModel helmet;
    /**
     * Built on first request with deformation 0.5 and no extra geometry.
     */
    private static CamoArmorModel firstPerson;

    private CamoArmorModel(boolean legs, boolean reinforced) {
        // legs = true maps to deformation 0.5 and false maps to 1.0, the same split that get uses.
        this(legs ? 0.5F : 1.0F, reinforced);
    }

    private CamoArmorModel(float armorDeformation, boolean reinforced) {
        this(armorDeformation, reinforced, false);
    }

    private CamoArmorModel(float armorDeformation, boolean reinforced, boolean bandolier) {
        super(layer(armorDeformation, reinforced, bandolier).m_171564_());
    }

    public static CamoArmorModel firstPerson() {
        if (firstPerson == null) {
            firstPerson = new CamoArmorModel(0.5F, false);
        }
        return firstPerson;
    }

    public static boolean required(ItemStack stack) {
        if (!(stack.m_41720_() instanceof CamoArmorItem armor)) {
            return false;
        }
        // && binds tighter than ||, so this reads as: a reinforced head piece, or any patch
        // placements, or an attached bandolier. A reinforced item in another slot needs patches or
        // a bandolier.
        return armor.isReinforced() && armor.m_40402_() == EquipmentSlot.HEAD
                || !PatchItem.placements(stack).isEmpty()
                || BandolierData.attached(stack);
    }

    public static CamoArmorModel get(ItemStack stack, EquipmentSlot slot) {
        // The cast assumes the item is a CamoArmorItem, as required checks first; any other item
        // throws ClassCastException.
        if (slot == EquipmentSlot.HEAD && ((CamoArmorItem) stack.m_41720_()).isReinforced()) {
            if (helmet == null) {
                helmet = new CamoArmorModel(false, true);
            }
            return helmet;
        }
        // Bandolier geometry is only built for CHEST; the flag is false in every other slot, so
        // those keys always end in "false".
        boolean bandolier = slot == EquipmentSlot.CHEST && BandolierData.attached(stack);
        return MODELS.computeIfAbsent(slot.name() + bandolier,
                key -> new CamoArmorModel(slot == EquipmentSlot.LEGS ? 0.5F : 1.0F, false, bandolier));
    }

    public static HumanoidModel<?> prepare(ItemStack stack, EquipmentSlot slot,
                                           HumanoidModel<?> original) {
        if (!required(stack)) {
            return original;
        }
        CamoArmorModel model = get(stack, slot);
        // The model is shared, so m_8009_(false) runs first and the switch then sets f_104207_
        // only for this slot's parts. Without that step, parts turned on for an earlier slot would
        // carry over; slots outside the four cases leave every part off.
        ForgeHooksClient.copyModelProperties(original, model);
        model.m_8009_(false);
        switch (slot) {
            case HEAD -> {
                model.f_102808_.f_104207_ = true;
                model.f_102809_.f_104207_ = true;
            }
            case CHEST -> {
                model.f_102810_.f_104207_ = true;
                model.f_102811_.f_104207_ = true;
                model.f_102812_.f_104207_ = true;
            }
            case LEGS -> {
                model.f_102810_.f_104207_ = true;
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            case FEET -> {
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            default -> {
            }
        }
        return model;
    }

    private static LayerDefinition layer(float armor, boolean reinforced, boolean bandolier) {
        CubeDeformation outer = new CubeDeformation(armor);
        MeshDefinition mesh = HumanoidModel.m_170681_(outer, 0.0F);
        var root = mesh.m_171576_();
        // left_arm and left_leg are redefined with their own texture offsets, 64,16 and 80,16,
        // within the 128 by 64 texture.
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171480_()
                        .m_171514_(64, 16)
                        .m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, outer),
                PartPose.m_171419_(5.0F, 2.0F, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171480_()
                        .m_171514_(80, 16)
                        .m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, outer),
                PartPose.m_171419_(1.9F, 12.0F, 0.0F));

        if (reinforced) {
            // Reinforced helmets hide the hat layer and get a visor with two side lenses.
            root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
            // A 9x7x1 plate sits in front of the face at z -6.1. The two 1-wide lenses share
            // texture offset 52,0 and span -5.2..-4.2 and 4.2..5.2, mirrored around the centre.
            root.m_171597_("head").m_171599_("visor", CubeListBuilder.m_171558_()
                            .m_171514_(32, 0)
                            .m_171481_(-4.5F, -7.0F, -6.1F, 9.0F, 7.0F, 1.0F)
                            .m_171514_(52, 0)
                            .m_171481_(-5.2F, -6.0F, -5.0F, 1.0F, 2.0F, 2.0F)
                            .m_171514_(52, 0)
                            .m_171481_(4.2F, -6.0F, -5.0F, 1.0F, 2.0F, 2.0F),
                    PartPose.f_171404_);
        }
        if (bandolier) {
            var body = root.m_171597_("body");
            // The front and back straps share texture 96,0. They sit 3.35 in front of and behind
            // the body's origin and both tilt by -0.55 about z, forming one diagonal across the
            // torso.
            var front = body.m_171599_("bandolier_front", CubeListBuilder.m_171558_()
                            .m_171514_(96, 0)
                            .m_171481_(-0.85F, -6.5F, -0.40F, 1.7F, 13.0F, 0.8F),
                    PartPose.m_171423_(0.0F, 5.5F, -3.35F, 0.0F, 0.0F, -0.55F));
            body.m_171599_("bandolier_back", CubeListBuilder.m_171558_()
                            .m_171514_(96, 0)
                            .m_171481_(-0.85F, -6.5F, -0.35F, 1.7F, 13.0F, 0.7F),
                    PartPose.m_171423_(0.0F, 5.5F, 3.35F, 0.0F, 0.0F, -0.55F));
            // The pouches are children of the front strap, so they inherit its tilt. They are
            // placed 2.25 apart along it, at -4.6, -2.35, -0.1, 2.15 and 4.4, and each has a
            // smaller cube at 112,0 above it.
            for (int row = 0; row < 5; row++) {
                front.m_171599_("pouch_" + row, CubeListBuilder.m_171558_()
                                .m_171514_(96, 24)
                                .m_171481_(-1.25F, -1.0F, -1.10F, 2.5F, 1.8F, 0.9F)
                                .m_171514_(112, 0)
                                .m_171481_(-0.5F, -1.65F, -1.0F, 1.0F, 1.0F, 0.7F),
                        PartPose.m_171419_(0.0F, -4.6F + row * 2.25F, -0.25F));
            }
        }
        // The 128 by 64 texture size must cover every offset used above, up to u 112 and v 24.
        return LayerDefinition.m_171565_(mesh, 128, 64);
    }
}
