// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher: only what the mod calls; not the real game.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import org.joml.Quaternionf;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private Map<EntityType<?>, EntityRenderer<?>> f_114362_ = Map.of();
    private Map<String, EntityRenderer<? extends Player>> playerRenderers = Map.of();
    private final ItemRenderer itemRenderer;
    private final ItemInHandRenderer itemInHandRenderer;
    private final EntityModelSet entityModels;
    private final Font font;
    private final Quaternionf cameraOrientation = new Quaternionf();

    public EntityRenderDispatcher(ItemRenderer itemRenderer, ItemInHandRenderer itemInHandRenderer,
                                  EntityModelSet entityModels, Font font) {
        this.itemRenderer = itemRenderer;
        this.itemInHandRenderer = itemInHandRenderer;
        this.entityModels = entityModels;
        this.font = font;
    }

    /** Builds a renderer for every registered provider, as a resource reload does. */
    public void bakeRenderers() {
        EntityRendererProvider.Context context =
                new EntityRendererProvider.Context(this, itemRenderer, itemInHandRenderer, entityModels, font);
        this.f_114362_ = EntityRenderers.createEntityRenderers(context);
        this.playerRenderers = EntityRenderers.createPlayerRenderers(context);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<? extends Player> renderer = playerRenderers.get(player.m_108564_());
            return (EntityRenderer<? super T>) (renderer != null ? renderer : playerRenderers.get("default"));
        }
        return (EntityRenderer<? super T>) f_114362_.get(entity.m_6095_());
    }

    /**
     * Nothing here ever updates this rotation, so it stays the identity; the game's dispatcher
     * sets it from the camera each frame before entities render.
     */
    public Quaternionf m_253208_() {
        return cameraOrientation;
    }

    public ItemInHandRenderer m_234586_() {
        return itemInHandRenderer;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public Font getFont() {
        return font;
    }
}
