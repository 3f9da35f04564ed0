// Stand-in for Minecraft 1.20.1's BlockEntityRenderers: only what the mod calls; not the real game.
package net.minecraft.client.renderer.blockentity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Keeps the registered providers; createBlockEntityRenderers builds one renderer per type. */
public final class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new ConcurrentHashMap<>();

    private BlockEntityRenderers() {
    }

    public static <T extends BlockEntity> void m_173590_(BlockEntityType<? extends T> type,
                                                         BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type,
                                                        BlockEntityRendererProvider<T> provider) {
        m_173590_(type, provider);
    }

    /**
     * A provider that throws here passes its exception through unchanged, and the map stays
     * mutable; the game wraps such failures in its own exception and returns an immutable map.
     */
    public static Map<BlockEntityType<?>, BlockEntityRenderer<?>> createBlockEntityRenderers(
            BlockEntityRendererProvider.Context context) {
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new LinkedHashMap<>();
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        return renderers;
    }
}
