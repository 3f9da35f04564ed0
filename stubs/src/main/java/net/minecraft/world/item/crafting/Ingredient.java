// Stand-in for Minecraft 1.20.1's Ingredient: only what the mod calls; not the real game.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of(), List.of(), List.of());

    private final List<ItemStack> stacks;
    private final List<TagKey<Item>> tags;
    private final List<ResourceLocation> tagIds;

    protected Ingredient(List<ItemStack> stacks, List<TagKey<Item>> tags, List<ResourceLocation> tagIds) {
        this.stacks = stacks;
        this.tags = tags;
        this.tagIds = tagIds;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemLike item : items) {
            ItemStack stack = new ItemStack(item);
            if (!stack.m_41619_()) stacks.add(stack);
        }
        return new Ingredient(List.copyOf(stacks), List.of(), List.of());
    }

    public ItemStack[] m_43908_() {
        Set<Item> seen = new LinkedHashSet<>();
        List<ItemStack> out = new ArrayList<>();
        for (ItemStack s : stacks) {
            out.add(s.m_41777_());
            seen.add(s.m_41720_());
        }
        for (TagKey<Item> tag : tags)
            for (Item item : Item.tagMembers(tag)) if (seen.add(item)) out.add(new ItemStack(item));
        return out.toArray(new ItemStack[0]);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        if (stack.m_41619_()) return false;
        for (ItemStack s : stacks) if (s.m_41720_() == stack.m_41720_()) return true;
        for (TagKey<Item> tag : tags) if (stack.m_204117_(tag)) return true;
        return false;
    }

    public boolean m_43947_() { return stacks.isEmpty() && tags.isEmpty(); }

    public JsonElement m_43942_() {
        JsonArray array = new JsonArray();
        for (ItemStack s : stacks) {
            JsonObject o = new JsonObject();
            o.addProperty("item", String.valueOf(ForgeRegistries.ITEMS.getKey(s.m_41720_())));
            array.add(o);
        }
        for (ResourceLocation tag : tagIds) {
            JsonObject o = new JsonObject();
            o.addProperty("tag", tag.toString());
            array.add(o);
        }
        return array.size() == 1 ? array.get(0) : array;
    }

    public static Ingredient m_43917_(JsonElement json) {
        // A null or JSON null gives the empty ingredient here; the game throws a syntax error
        // instead.
        if (json == null || json.isJsonNull()) return f_43901_;
        List<ItemStack> stacks = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        List<ResourceLocation> tagIds = new ArrayList<>();
        List<JsonElement> entries = new ArrayList<>();
        // An empty array gives the empty ingredient here for every caller; the game rejects it in
        // a shaped recipe's key.
        if (json.isJsonArray()) json.getAsJsonArray().forEach(entries::add);
        else entries.add(json);
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            // An entry with both item and tag is read as an item here, while the game rejects it
            // as ambiguous.
            if (o.has("item")) {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(o.get("item").getAsString()));
                if (item == null) throw new IllegalArgumentException("Unknown item '" + o.get("item").getAsString() + "'");
                stacks.add(new ItemStack(item));
            } else if (o.has("tag")) {
                ResourceLocation id = new ResourceLocation(o.get("tag").getAsString());
                tagIds.add(id);
                tags.add(TagKey.m_203882_(Registries.f_256913_, id));
            } else {
                throw new IllegalArgumentException("An ingredient entry needs either a tag or an item");
            }
        }
        return new Ingredient(List.copyOf(stacks), List.copyOf(tags), List.copyOf(tagIds));
    }

    public void m_43923_(FriendlyByteBuf buffer) {
        ItemStack[] items = m_43908_();
        buffer.m_130130_(items.length);
        for (ItemStack s : items) buffer.m_130079_(s.m_41739_(new net.minecraft.nbt.CompoundTag()));
    }

    public static Ingredient m_43940_(FriendlyByteBuf buffer) {
        int n = buffer.m_130242_();
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ItemStack s = ItemStack.m_41712_(buffer.m_130260_());
            if (!s.m_41619_()) stacks.add(s);
        }
        return new Ingredient(List.copyOf(stacks), List.of(), List.of());
    }
}
