// Stand-in for Minecraft 1.20.1's EntityRendererProvider: only what the mod calls; not the real game.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final ItemRenderer itemRenderer;
        private final ItemInHandRenderer itemInHandRenderer;
        private final EntityModelSet modelSet;
        private final Font font;

        /**
         * Unlike the game's Context, this takes no block render dispatcher or resource manager,
         * and the stored item-in-hand renderer has no getter.
         */
        public Context(EntityRenderDispatcher entityRenderDispatcher, ItemRenderer itemRenderer,
                       ItemInHandRenderer itemInHandRenderer, EntityModelSet modelSet, Font font) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.itemRenderer = itemRenderer;
            this.itemInHandRenderer = itemInHandRenderer;
            this.modelSet = modelSet;
            this.font = font;
        }

        public EntityRenderDispatcher getEntityRenderDispatcher() {
            return entityRenderDispatcher;
        }

        public ItemRenderer m_174025_() {
            return itemRenderer;
        }

        public ItemRenderer getItemRenderer() {
            return m_174025_();
        }

        public ModelPart m_174023_(ModelLayerLocation layer) {
            return modelSet.bakeLayer(layer);
        }

        public ModelPart bakeLayer(ModelLayerLocation layer) {
            return m_174023_(layer);
        }

        public Font getFont() {
            return font;
        }
    }
}
