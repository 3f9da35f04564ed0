// Stand-in for Forge's ForgeHooksClient: only what the mod calls; not the real Forge.
package net.minecraftforge.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;

public final class ForgeHooksClient {
    private ForgeHooksClient() {}

    /** Copies the pose and visibility of each humanoid part from original to replacement. */
    public static void copyModelProperties(HumanoidModel<?> original, HumanoidModel<?> replacement) {
        copy(original.f_102808_, replacement.f_102808_);
        copy(original.f_102809_, replacement.f_102809_);
        copy(original.f_102810_, replacement.f_102810_);
        copy(original.f_102811_, replacement.f_102811_);
        copy(original.f_102812_, replacement.f_102812_);
        copy(original.f_102813_, replacement.f_102813_);
        copy(original.f_102814_, replacement.f_102814_);
    }

    private static void copy(ModelPart from, ModelPart to) {
        if (from == null || to == null) return;
        to.m_104315_(from);
        to.f_104207_ = from.f_104207_;
    }
}
