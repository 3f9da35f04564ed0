// Stand-in for Minecraft 1.20.1's ServerPlayer: only what the mod calls; not the real game.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    public final MinecraftServer f_8924_;
    public final MinecraftServer server;
    private final Set<Recipe<?>> knownRecipes = new LinkedHashSet<>();
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_8924_ = server;
        this.server = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public boolean m_9232_() { return disconnected; }
    public void disconnect() { disconnected = true; }

    @Override public boolean isControlledByLocalInstance() { return false; }

    /** Motion the server marked (f_19864_) reaches the player's client, which moves the player by it. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19864_) {
            f_19864_ = false;
            m_6478_(net.minecraft.world.entity.MoverType.SELF, m_20184_());
        }
    }

    @Override
    public int m_7281_(Collection<Recipe<?>> recipes) {
        int added = 0;
        // The game also sends the newly known recipes to the client, fires the recipe-unlocked
        // trigger and skips special recipes; here only this local set changes.
        for (Recipe<?> recipe : recipes) if (knownRecipes.add(recipe)) added++;
        return added;
    }
}
