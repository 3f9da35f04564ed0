/*
 * Patch items and the rules for laying them out on CamoArmorItem pieces. surfaces gives each armor
 * slot's texture regions, and bounded clamps a placement into one of them. placements reads the
 * stored design, falling back to the legacy TcPatches tag. write stores a design as the
 * TcPatchDesign list and drops the legacy tag, and set and installed edit or read one entry by
 * index through these. Patch names are accepted only if a registered patch has that name.
 */
package dev.gartenex.expansion;

import dev.gartenex.item.CamoArmorItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

public final class PatchItem extends Item {
    /**
     * Caps how many patches are read, written or indexed per armor piece.
     */
    public static final int MAX_PATCHES = 16;
    public final String name;
    /**
     * Legacy tag keys; a key's index here picks its surface in placements.
     */
    private static final String[] LEGACY_POSITIONS = {"Chest", "LeftArm", "RightArm"};

    public record Placement(String name, String surface, int x, int y, int size) {}

    /**
     * A texture region at u/v, in units that pixelsWide and pixelsHigh scale by 4; mirrored is set
     * only on left-side regions.
     */
    public record Surface(String id, int u, int v, int width, int height, boolean mirrored) {
        public int pixelsWide() { return width * 4; }
        public int pixelsHigh() { return height * 4; }
    }

    public PatchItem(String name) { super(new Properties()); this.name = name; }
    public static boolean validArmor(ItemStack stack) { return stack.m_41720_() instanceof CamoArmorItem; }

    /**
     * Linear search over PATCHES that returns ItemStack.f_41583_ when no registered patch has the
     * name. Callers test the result with m_41619_ to skip unknown names.
     */
    public static ItemStack item(String name) {
        for (RegistryObject<PatchItem> patch : ExpansionContent.PATCHES)
            if (patch.get().name.equals(name)) return new ItemStack(patch.get());
        return ItemStack.f_41583_;
    }

    public static List<Surface> surfaces(ItemStack armor) {
        if (!(armor.m_41720_() instanceof CamoArmorItem item)) return List.of();
        return switch (item.m_40402_()) {
            // Reinforced helmets use a 9x7 front region at (33,1) instead of the 8x8 one.
            case HEAD -> List.of(item.isReinforced() ? new Surface("front", 33, 1, 9, 7, false)
                            : new Surface("front", 8, 8, 8, 8, false),
                    new Surface("back", 24, 8, 8, 8, false),
                    new Surface("left", 16, 8, 8, 8, false),
                    new Surface("right", 0, 8, 8, 8, false),
                    new Surface("top", 8, 0, 8, 8, false));
            case CHEST -> List.of(new Surface("chest", 20, 20, 8, 12, false),
                    new Surface("back", 32, 20, 8, 12, false),
                    new Surface("left_arm", 68, 20, 4, 12, true),
                    new Surface("right_arm", 44, 20, 4, 12, false));
            case LEGS -> List.of(new Surface("left_leg", 84, 20, 4, 12, true),
                    new Surface("right_leg", 4, 20, 4, 12, false),
                    new Surface("left_leg_back", 92, 20, 4, 12, true),
                    new Surface("right_leg_back", 12, 20, 4, 12, false));
            // Feet reuse the leg ids, but with regions 5 units tall starting at v 27, the lower
            // part of each leg region.
            case FEET -> List.of(new Surface("left_leg", 84, 27, 4, 5, true),
                    new Surface("right_leg", 4, 27, 4, 5, false),
                    new Surface("left_leg_back", 92, 27, 4, 5, true),
                    new Surface("right_leg_back", 12, 27, 4, 5, false));
            default -> List.of();
        };
    }

    public static Surface surface(ItemStack armor, String id) {
        return surfaces(armor).stream().filter(s -> s.id().equals(id)).findFirst().orElse(null);
    }

    /**
     * Size is clamped to at least 8 and at most 32 or the surface's smaller pixel side, then x and
     * y are clamped so the patch fits. On the chest (8x12, so 32x48 pixels), a size of 40 becomes
     * 32 and x is forced to 0. On an arm (16x48 pixels), the cap is 16, so x stays 0 and y ranges
     * from 0 to 32.
     */
    public static Placement bounded(Surface face, Placement patch) {
        int size = Math.max(8, Math.min(patch.size(), Math.min(32, Math.min(face.pixelsWide(), face.pixelsHigh()))));
        return new Placement(patch.name(), face.id(),
                Math.max(0, Math.min(face.pixelsWide() - size, patch.x())),
                Math.max(0, Math.min(face.pixelsHigh() - size, patch.y())), size);
    }

    /**
     * Returns an unmodifiable list, which is empty for non-camo armor or an untagged stack.
     */
    public static List<Placement> placements(ItemStack armor) {
        if (!validArmor(armor) || !armor.m_41782_()) return List.of();
        ArrayList<Placement> result = new ArrayList<>();
        CompoundTag tag = armor.m_41783_();
        // 9 is the list tag type, 10 the compound tag type
        if (tag.m_128425_("TcPatchDesign", 9)) {
            ListTag list = tag.m_128437_("TcPatchDesign", 10);
            // Reads at most MAX_PATCHES entries and skips any whose surface isn't on this armor or
            // whose name isn't registered. Each kept entry is clamped again by bounded.
            for (int i = 0; i < Math.min(list.size(), MAX_PATCHES); i++) {
                CompoundTag entry = list.m_128728_(i);
                Surface face = surface(armor, entry.m_128461_("Surface"));
                if (face != null && !item(entry.m_128461_("Name")).m_41619_())
                    result.add(bounded(face, new Placement(entry.m_128461_("Name"), face.id(),
                            entry.m_128451_("X"), entry.m_128451_("Y"), entry.m_128451_("Size"))));
            }
        } else {
            CompoundTag old = tag.m_128469_("TcPatches");
            List<Surface> faces = surfaces(armor);
            for (int i = 0; i < LEGACY_POSITIONS.length; i++) {
                String name = old.m_128461_(LEGACY_POSITIONS[i]);
                if (item(name).m_41619_()) continue;
                // Legacy index 0 maps to the first surface, and indexes 1 and 2 map to surfaces 2
                // and 3, capped at the last one; on a chest that gives chest, left_arm and
                // right_arm. Each gets the default placement x 4, y 8, size 16.
                Surface face = faces.get(i == 0 ? 0 : Math.min(faces.size() - 1, i + 1));
                result.add(bounded(face, new Placement(name, face.id(), 4, 8, 16)));
            }
        }
        return List.copyOf(result);
    }

    /**
     * Keeps the first MAX_PATCHES entries, drops those with an unknown surface or name, and clamps
     * the rest. Even an empty design writes an empty TcPatchDesign list, and with TcPatches
     * removed, placements reads only the new format from then on.
     */
    public static void write(ItemStack armor, List<Placement> design) {
        ListTag list = new ListTag();
        for (Placement patch : design.stream().limit(MAX_PATCHES).toList()) {
            Surface face = surface(armor, patch.surface());
            if (face == null || item(patch.name()).m_41619_()) continue;
            Placement bounded = bounded(face, patch);
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Name", bounded.name());
            tag.m_128359_("Surface", bounded.surface());
            tag.m_128405_("X", bounded.x());
            tag.m_128405_("Y", bounded.y());
            tag.m_128405_("Size", bounded.size());
            list.add(tag);
        }
        armor.m_41784_().m_128365_("TcPatchDesign", list);
        armor.m_41784_().m_128473_("TcPatches");
    }

    public static String installed(ItemStack armor, int index) {
        List<Placement> list = placements(armor);
        // An index out of range yields an empty name.
        return index >= 0 && index < list.size() ? list.get(index).name() : "";
    }

    /**
     * Edits one entry and rewrites the whole design. An empty name removes the entry and shifts
     * later ones down. An existing index keeps its surface, position and size but takes the new
     * name. An index past the end appends to the first surface with the default placement, so
     * set(armor, 5, name) on a two-entry design adds entry 2. write drops unregistered names.
     */
    public static void set(ItemStack armor, int index, String name) {
        if (!validArmor(armor) || index < 0 || index >= MAX_PATCHES) return;
        ArrayList<Placement> design = new ArrayList<>(placements(armor));
        if (name.isEmpty()) {
            if (index < design.size()) design.remove(index);
        } else if (index < design.size()) {
            Placement old = design.get(index);
            design.set(index, new Placement(name, old.surface(), old.x(), old.y(), old.size()));
        } else {
            Surface face = surfaces(armor).get(0);
            design.add(bounded(face, new Placement(name, face.id(), 4, 8, 16)));
        }
        write(armor, design);
    }
}
