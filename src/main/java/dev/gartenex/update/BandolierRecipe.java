/*
 * Crafting recipe that both attaches a bandolier to a camo chestplate and takes it off again.
 * matches accepts exactly one chestplate plus only bandoliers: none when the chestplate already
 * carries one, exactly one otherwise. assemble then either copies the bandolier's contents onto
 * the chestplate or returns the chestplate with KEY removed, and getRemainingItems hands the
 * detached bandolier back into the grid.
 */
package dev.gartenex.update;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class BandolierRecipe extends CustomRecipe {
    public BandolierRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    private static ItemStack armor(CraftingContainer grid) {
        for (int i = 0; i < grid.m_6643_(); i++) {
            if (BandolierData.chestplate(grid.m_8020_(i))) {
                return grid.m_8020_(i);
            }
        }
        return ItemStack.f_41583_;
    }

    private static ItemStack bandolier(CraftingContainer grid) {
        for (int i = 0; i < grid.m_6643_(); i++) {
            if (grid.m_8020_(i).m_41720_() instanceof BandolierItem) {
                return grid.m_8020_(i);
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Any other item in the grid rules the recipe out; one plain chestplate with one bandolier
     * matches, while an attached chestplate with a bandolier does not.
     */
    public boolean matches(CraftingContainer grid, Level level) {
        int armors = 0;
        int bands = 0;
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack s = grid.m_8020_(i);
            if (s.m_41619_()) {
                continue;
            }
            if (BandolierData.chestplate(s)) {
                armors++;
            } else if (s.m_41720_() instanceof BandolierItem) {
                bands++;
            } else {
                return false;
            }
        }
        if (armors != 1) {
            return false;
        }
        // armors is exactly 1 here, so armor finds that chestplate.
        return BandolierData.attached(armor(grid)) ? bands == 0 : bands == 1;
    }

    public ItemStack assemble(CraftingContainer grid, RegistryAccess access) {
        ItemStack armor = armor(grid);
        if (armor.m_41619_()) {
            return ItemStack.f_41583_;
        }
        // Attach path: the result holds the bandolier's items and the bandolier itself is
        // consumed.
        if (!BandolierData.attached(armor)) {
            return BandolierData.attach(armor, bandolier(grid));
        }
        ItemStack result = armor.m_255036_(1);
        // Detach path: only KEY is removed, so other tag data on the armor is kept.
        result.m_41749_(BandolierData.KEY);
        return result;
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer grid) {
        NonNullList<ItemStack> remaining = NonNullList.m_122780_(grid.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < grid.m_6643_(); i++) {
            // The chestplate's cell is left holding a bandolier with the same contents; this only
            // happens when detaching, since an attaching chestplate has no KEY yet.
            if (BandolierData.attached(grid.m_8020_(i))) {
                remaining.set(i, BandolierData.detach(grid.m_8020_(i)));
            }
        }
        return remaining;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Two cells are the least the attach case needs.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Update181Content.BANDOLIER_RECIPE.get();
    }

    @Override
    public NonNullList<ItemStack> m_7457_(CraftingContainer grid) {
        return getRemainingItems(grid);
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) {
        return assemble(grid, access);
    }

    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        return matches(grid, level);
    }
}
