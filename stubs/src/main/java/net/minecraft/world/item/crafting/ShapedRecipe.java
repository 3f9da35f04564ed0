// Stand-in for Minecraft 1.20.1's ShapedRecipe: only what the mod calls; not the real game.
package net.minecraft.world.item.crafting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ShapedRecipe implements CraftingRecipe {
    final int width;
    final int height;
    final NonNullList<Ingredient> recipeItems;
    final ItemStack result;
    private final ResourceLocation id;
    final String group;
    final CraftingBookCategory category;
    final boolean showNotification;

    public ShapedRecipe(ResourceLocation id, String group, CraftingBookCategory category, int width, int height,
                        NonNullList<Ingredient> items, ItemStack result, boolean showNotification) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.width = width;
        this.height = height;
        this.recipeItems = items;
        this.result = result;
        this.showNotification = showNotification;
    }

    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44076_; }
    @Override public String m_6076_() { return group; }
    @Override public CraftingBookCategory m_245232_() { return category; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public NonNullList<Ingredient> m_7527_() { return recipeItems; }
    @Override public boolean m_8004_(int w, int h) { return w >= width && h >= height; }
    public int m_44220_() { return width; }
    public int m_44221_() { return height; }

    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        for (int x = 0; x <= grid.m_39347_() - width; x++)
            for (int y = 0; y <= grid.m_39346_() - height; y++)
                if (matchesAt(grid, x, y, true) || matchesAt(grid, x, y, false)) return true;
        return false;
    }

    private boolean matchesAt(CraftingContainer grid, int offX, int offY, boolean mirrored) {
        for (int x = 0; x < grid.m_39347_(); x++) {
            for (int y = 0; y < grid.m_39346_(); y++) {
                int rx = x - offX, ry = y - offY;
                Ingredient want = Ingredient.f_43901_;
                if (rx >= 0 && ry >= 0 && rx < width && ry < height)
                    want = recipeItems.get(mirrored ? width - rx - 1 + ry * width : rx + ry * width);
                if (!want.test(grid.m_8020_(x + y * grid.m_39347_()))) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) { return m_8043_(access).m_41777_(); }

    public static ItemStack m_151274_(JsonObject json) {
        String name = json.get("item").getAsString();
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
        if (item == null) throw new IllegalArgumentException("Unknown item '" + name + "'");
        // Any count is taken as given here; the game rejects an output count below one.
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        ItemStack stack = new ItemStack(item, count);
        // Only an object nbt is read here, through toTag; the game's Forge reader also accepts an
        // SNBT string and turns the object form into SNBT before parsing it.
        if (json.has("nbt") && json.get("nbt").isJsonObject()) stack.m_41751_(toTag(json.getAsJsonObject("nbt")));
        return stack;
    }

    private static CompoundTag toTag(JsonObject json) {
        CompoundTag tag = new CompoundTag();
        // JSON arrays and nulls are dropped here, where SNBT parsing in the game keeps arrays as
        // lists; a whole number such as 1.0 also becomes the int 1, while SNBT would keep it a
        // double.
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) tag.m_128365_(e.getKey(), toTag(v.getAsJsonObject()));
            else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) tag.m_128379_(e.getKey(), v.getAsBoolean());
            else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                double d = v.getAsDouble();
                if (d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE) tag.m_128405_(e.getKey(), (int) d);
                else tag.m_128347_(e.getKey(), d);
            } else if (v.isJsonPrimitive()) tag.m_128359_(e.getKey(), v.getAsString());
        }
        return tag;
    }

    static void writeStack(FriendlyByteBuf buffer, ItemStack stack) {
        buffer.m_130079_(stack.m_41739_(new CompoundTag()));
    }

    static ItemStack readStack(FriendlyByteBuf buffer) {
        CompoundTag tag = buffer.m_130260_();
        return tag == null ? ItemStack.f_41583_ : ItemStack.m_41712_(tag);
    }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override
        public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            String group = json.has("group") ? json.get("group").getAsString() : "";
            CraftingBookCategory category = CraftingBookCategory.byName(json.has("category") ? json.get("category").getAsString() : "misc");
            Map<Character, Ingredient> key = new HashMap<>();
            key.put(' ', Ingredient.f_43901_);
            // Unlike the game, a key symbol that the pattern never uses is accepted without error.
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("key").entrySet()) {
                if (e.getKey().length() != 1 || e.getKey().equals(" "))
                    throw new IllegalArgumentException("Invalid key entry: '" + e.getKey() + "'");
                key.put(e.getKey().charAt(0), Ingredient.m_43917_(e.getValue()));
            }
            JsonArray rows = json.getAsJsonArray("pattern");
            List<String> pattern = new java.util.ArrayList<>();
            rows.forEach(r -> pattern.add(r.getAsString()));
            // The pattern is used as written: the game first trims blank edge rows and columns,
            // rejects an empty pattern and caps it at three rows and three columns, none of which
            // happens here, so an empty pattern gives a 0 by 0 recipe.
            int height = pattern.size();
            int width = height == 0 ? 0 : pattern.get(0).length();
            NonNullList<Ingredient> items = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
            for (int y = 0; y < height; y++) {
                String row = pattern.get(y);
                if (row.length() != width) throw new IllegalArgumentException("Pattern must be the same width on every line");
                for (int x = 0; x < width; x++) {
                    Ingredient ing = key.get(row.charAt(x));
                    if (ing == null) throw new IllegalArgumentException("Pattern references symbol '" + row.charAt(x) + "' but it's not defined in the key");
                    items.set(x + y * width, ing);
                }
            }
            ItemStack result = m_151274_(json.getAsJsonObject("result"));
            boolean notify = !json.has("show_notification") || json.get("show_notification").getAsBoolean();
            return new ShapedRecipe(id, group, category, width, height, items, result, notify);
        }

        @Override
        public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            int width = buffer.m_130242_();
            int height = buffer.m_130242_();
            String group = buffer.m_130136_(32767);
            CraftingBookCategory category = CraftingBookCategory.values()[buffer.m_130242_()];
            NonNullList<Ingredient> items = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
            for (int i = 0; i < items.size(); i++) items.set(i, Ingredient.m_43940_(buffer));
            ItemStack result = readStack(buffer);
            boolean notify = buffer.m_130242_() != 0;
            return new ShapedRecipe(id, group, category, width, height, items, result, notify);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ShapedRecipe recipe) {
            buffer.m_130130_(recipe.width);
            buffer.m_130130_(recipe.height);
            buffer.m_130072_(recipe.group, 32767);
            buffer.m_130130_(recipe.category.ordinal());
            for (Ingredient ing : recipe.recipeItems) ing.m_43923_(buffer);
            writeStack(buffer, recipe.result);
            buffer.m_130130_(recipe.showNotification ? 1 : 0);
        }
    }
}
