package dev.gartenex.port;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * The item NBT pocket, based on the {@code CustomData} component. Accessors COPY the tag, so every
 * change to item data goes through {@link #set}, {@link #edit} or the typed {@code put*} writers.
 * Only this covers custom data — {@code stack.save()} also serializes the base components.
 */
public final class ItemData {

    /**
     * Returns a copy: writing into it changes nothing until passed to set. A stack with no custom
     * data yields a fresh empty tag.
     */
    public static CompoundTag tag(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    public static boolean has(ItemStack stack) {
        return stack.has(DataComponents.CUSTOM_DATA);
    }

    public static void set(ItemStack stack, CompoundTag tag) {
        // An empty tag removes the component instead of storing empty custom data, so has()
        // reports false once the last key is gone.
        if (tag.isEmpty()) {
            stack.remove(DataComponents.CUSTOM_DATA);
        } else {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }

    /**
     * Read-copy-modify-write: the editor works on a copy and the result replaces the component,
     * including removal when it ends up empty.
     */
    public static void edit(ItemStack stack, Consumer<CompoundTag> editor) {
        CompoundTag tag = tag(stack);
        editor.accept(tag);
        set(stack, tag);
    }

    public static void remove(ItemStack stack, String key) {
        edit(stack, tag -> tag.remove(key));
    }

    public static void put(ItemStack stack, String key, Tag value) {
        edit(stack, tag -> tag.put(key, value));
    }

    public static void putInt(ItemStack stack, String key, int value) {
        edit(stack, tag -> tag.putInt(key, value));
    }

    public static void putLong(ItemStack stack, String key, long value) {
        edit(stack, tag -> tag.putLong(key, value));
    }

    public static void putFloat(ItemStack stack, String key, float value) {
        edit(stack, tag -> tag.putFloat(key, value));
    }

    public static void putBoolean(ItemStack stack, String key, boolean value) {
        edit(stack, tag -> tag.putBoolean(key, value));
    }

    public static void putString(ItemStack stack, String key, String value) {
        edit(stack, tag -> tag.putString(key, value));
    }

    public static void putUUID(ItemStack stack, String key, UUID value) {
        edit(stack, tag -> tag.putUUID(key, value));
    }

    /** Registry-aware stack save; empty stacks persist as an empty compound. */
    public static Tag save(ItemStack stack) {
        // Empty stacks bypass save and are written as an empty compound.
        return stack.isEmpty() ? new CompoundTag() : stack.save(RegistryContext.get());
    }

    public static ItemStack load(CompoundTag tag) {
        // An empty compound loads back as the empty stack, so empty stacks round-trip through save
        // and load.
        return ItemStack.parseOptional(RegistryContext.get(), tag);
    }

    private ItemData() {}
}
