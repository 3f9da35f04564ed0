// Stand-in for Forge's ModelEvent: keeps registered and baked models for the launcher to read.
package net.minecraftforge.client.event;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public abstract class ModelEvent extends Event {
    protected ModelEvent() {}

    /** Lets mods replace entries of the baked model map before it is used. */
    public static class ModifyBakingResult extends ModelEvent {
        private final Map<ResourceLocation, BakedModel> models;

        public ModifyBakingResult(Map<ResourceLocation, BakedModel> models) {
            this.models = models;
        }

        public Map<ResourceLocation, BakedModel> getModels() { return models; }
    }

    /** Collects extra model locations to load beside the ones blocks and items need. */
    public static class RegisterAdditional extends ModelEvent {
        private final Set<ResourceLocation> models = new LinkedHashSet<>();

        public void register(ResourceLocation model) { models.add(model); }

        public Set<ResourceLocation> getModels() { return models; }
    }
}
