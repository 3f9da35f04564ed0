/*
 * Builds and caches per-stack armor textures at 1024 by 512, where the base texture fills the
 * top-left quarter at 8x and overlays and patches are painted on top. The cache key is made from
 * the base name, the visor and bandolier flags and the placement list, so any matching stack
 * reuses the registered texture. texture() returns either the registered location or, on a read
 * failure, the base name unchanged. clear() releases every cached texture.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.platform.NativeImage;

import dev.gartenex.expansion.PatchItem;
import dev.gartenex.item.CamoArmorItem;
import dev.gartenex.update.BandolierData;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** Client cache of armor textures with their patch designs baked in. */
public final class PatchTextures {
    /**
     * Patch and surface coordinates are converted by the factors 8 and 2 in texture() and in the
     * editor canvas.
     */
    public static final int WIDTH = 1024, HEIGHT = 512;
    /**
     * Insertion order makes eviction first-in first-out; a cache hit does not move its entry.
     */
    private static final Map<String, ResourceLocation> CACHE = new LinkedHashMap<>();

    public static String texture(ItemStack armor, String base) {
        var design = PatchItem.placements(armor);
        boolean visor = armor.m_41720_() instanceof CamoArmorItem camo
            && camo.isReinforced() && camo.m_40402_() == EquipmentSlot.HEAD;
        boolean bandolier = BandolierData.attached(armor);
        // Relies on the string form of the placement list, so designs with the same string share
        // one texture.
        String key = base + ':' + visor + ':' + bandolier + design;
        var existing = CACHE.get(key);
        if (existing != null) return existing.toString();
        var minecraft = Minecraft.m_91087_();
        NativeImage destination = null;
        try (var input = minecraft.m_91098_().m_215595_(new ResourceLocation(base));
             var source = NativeImage.m_85058_(input)) {
            destination = new NativeImage(WIDTH, HEIGHT, true);
            // Nearest-neighbour scaling of the base into a 512 by 256 area, whatever the source
            // size.
            for (int y = 0; y < HEIGHT / 2; y++) for (int x = 0; x < WIDTH / 2; x++)
                destination.m_84988_(x, y, source.m_84985_(x * source.m_84982_() / (WIDTH / 2), y * source.m_85084_() / (HEIGHT / 2)));
            // Duplicates two 128 by 128 regions of the scaled base into the area to its right.
            copy(destination, 320, 128, 512, 128, 128, 128);
            copy(destination, 0, 128, 640, 128, 128, 128);
            if (bandolier) try (var overlayInput = minecraft.m_91098_().m_215595_(new ResourceLocation("gartenex", "textures/models/armor/bandolier.png"));
                                var overlay = NativeImage.m_85058_(overlayInput)) {
                // Scale the overlay up 8x into the 32x32 UV block at x=96, y=0.
                for (int y = 0; y < 32 * 8; y++) for (int x = 0; x < 32 * 8; x++)
                    destination.m_84988_(768 + x, y, overlay.m_84985_(x / 8, y / 8));
            }
            if (visor) try (var overlayInput = minecraft.m_91098_().m_215595_(new ResourceLocation("gartenex", "textures/models/armor/visor_overlay.png"));
                            var overlay = NativeImage.m_85058_(overlayInput)) {
                // Replicate opaque overlay pixels into their 8x8 UV blocks.
                for (int y = 0; y < overlay.m_85084_(); y++) for (int x = 0; x < overlay.m_84982_(); x++) {
                    int color = overlay.m_84985_(x, y);
                    if ((color >>> 24) == 0) continue;
                    for (int dy = 0; dy < 8; dy++) for (int dx = 0; dx < 8; dx++)
                        destination.m_84988_(x * 8 + dx, y * 8 + dy, color);
                }
            }
            for (var placement : design) {
                var surface = PatchItem.surface(armor, placement.surface()); if (surface == null) continue;
                try (var patchInput = minecraft.m_91098_().m_215595_(new ResourceLocation("gartenex", "textures/item/patch_" + placement.name() + ".png"));
                     var patch = NativeImage.m_85058_(patchInput)) {
                    int width = placement.size() * 2;
                    // Keeps the patch image's aspect ratio, capped at a square and at least 1
                    // high: size 16 with a 16 by 8 image gives 32 by 16.
                    int height = Math.min(width, Math.max(1, width * patch.m_85084_() / patch.m_84982_()));
                    for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) {
                        int color = patch.m_84985_(x * patch.m_84982_() / width, y * patch.m_85084_() / height);
                        // Pixels with alpha of 128 or less are skipped rather than blended.
                        if ((color >>> 24) <= 128) continue;
                        // Mirrored surfaces count from the right edge: 8 pixels wide, px 1 and x 0
                        // gives 16 - 1 - 2 - 0 = 13.
                        int localX = surface.mirrored() ? surface.pixelsWide() * 2 - 1 - placement.x() * 2 - x : placement.x() * 2 + x;
                        // Centres shorter patches vertically in their square: 32 by 16 shifts down
                        // by 8.
                        destination.m_84988_(surface.u() * 8 + localX, surface.v() * 8 + placement.y() * 2 + (width - height) / 2 + y, color);
                    }
                }
            }
            var dynamic = new DynamicTexture(destination);
            var location = minecraft.m_91097_().m_118490_("gartenex_patched_armor", dynamic);
            CACHE.put(key, location);
            // Above 48 entries, the oldest texture is released before its entry is removed.
            if (CACHE.size() > 48) { var oldest = CACHE.entrySet().iterator(); minecraft.m_91097_().m_118513_(oldest.next().getValue()); oldest.remove(); }
            return location.toString();
        } catch (IOException ignored) {
            // Any failed read, including a single patch image, returns the plain base and caches
            // nothing, so the next call tries again. An image already allocated is released.
            if (destination != null) destination.close();
            return base;
        }
    }

    private static void copy(NativeImage image, int sx, int sy, int dx, int dy, int width, int height) {
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.m_84988_(dx + x, dy + y, image.m_84985_(sx + x, sy + y));
    }

    /**
     * Releases every cached texture; the next texture() call rebuilds on demand.
     */
    public static void clear() {
        var minecraft = Minecraft.m_91087_();
        for (var resource : CACHE.values()) minecraft.m_91097_().m_118513_(resource);
        CACHE.clear();
    }

    private PatchTextures() {}
}
