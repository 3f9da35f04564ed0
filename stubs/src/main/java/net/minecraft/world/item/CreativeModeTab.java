// Stand-in for Minecraft 1.20.1's CreativeModeTab (with Forge's builder()): only what the mod calls; not the real game.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private ItemStack iconItemStack;
    private final List<ItemStack> displayItems = new ArrayList<>();

    protected CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    public static Builder builder() { return new Builder(); }

    public ItemStack m_40787_() {
        if (iconItemStack == null) iconItemStack = iconGenerator == null ? ItemStack.f_41583_ : iconGenerator.get();
        return iconItemStack;
    }

    public void m_269498_(ItemDisplayParameters parameters) {
        displayItems.clear();
        if (displayItemsGenerator != null) displayItemsGenerator.m_257865_(parameters, new Output() {
            @Override public void m_246267_(ItemStack stack, TabVisibility visibility) {
                // The game throws when a stack's count is not exactly one or the same stack is
                // added twice; this stub skips empty stacks and keeps duplicates.
                if (stack != null && !stack.m_41619_()) displayItems.add(stack);
            }
        });
    }

    public Collection<ItemStack> m_260957_() { return displayItems; }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {};

        public Builder m_257941_(Component title) { displayName = title; return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { iconGenerator = icon; return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { displayItemsGenerator = generator; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public record ItemDisplayParameters(boolean hasPermissions) {}

    public enum TabVisibility {
        /**
         * The game also has parent-tab-only and search-tab-only visibilities.
         */
        PARENT_AND_SEARCH_TABS
    }

    public interface Output {
        void m_246267_(ItemStack stack, TabVisibility visibility);

        default void m_246342_(ItemStack stack) { m_246267_(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }
        default void m_246326_(ItemLike item) { m_246267_(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS); }
    }
}
