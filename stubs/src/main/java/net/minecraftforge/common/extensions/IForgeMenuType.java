// Stand-in for Forge's IForgeMenuType: menu types whose client menu is built from extra data.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T extends AbstractContainerMenu> {
    /**
     * Forge returns a plain MenuType here; this stub wraps the factory in its own Type subclass
     * instead.
     */
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new Type<>(factory);
    }

    T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData);

    final class Type<T extends AbstractContainerMenu> extends MenuType<T> implements IForgeMenuType<T> {
        private final IContainerFactory<T> factory;

        Type(IContainerFactory<T> factory) {
            super(factory);
            this.factory = factory;
        }

        @Override
        public T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData) {
            return factory.create(windowId, playerInv, extraData);
        }
    }
}
